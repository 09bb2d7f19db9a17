package com.sinyee.jalnoren.network.bean;

/**
 * Stand-in for the network layer's error answer (the pages read none of its members).
 */
public class ErrorEntity {
}
