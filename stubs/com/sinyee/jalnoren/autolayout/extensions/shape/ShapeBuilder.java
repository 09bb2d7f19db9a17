/*
 * Chained setters collect radius and colours; build sets a rounded GradientDrawable background and
 * skips any colour whose resource id is 0.
 */
package com.sinyee.jalnoren.autolayout.extensions.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for the auto-layout library's shape builder: a rounded GradientDrawable background made
 * from colour resources.
 */
public class ShapeBuilder {
    private float radius;
    private int solidRes;
    private float strokeWidth;
    private int strokeRes;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeBuilder solid(int colorRes) {
        this.solidRes = colorRes;
        return this;
    }

    public ShapeBuilder stroke(float width, int colorRes) {
        this.strokeWidth = width;
        this.strokeRes = colorRes;
        return this;
    }

    public void build(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (solidRes != 0) {
            drawable.setColor(view.getContext().getColor(solidRes));
        }
        if (strokeRes != 0) {
            drawable.setStroke((int) strokeWidth, view.getContext().getColor(strokeRes));
        }
        view.setBackground(drawable);
    }
}
