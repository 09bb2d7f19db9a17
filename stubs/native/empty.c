/* Stand-in for the native sound libraries "soundtouch" and "soundstretch": an empty shared
 * library, built twice by the pom, so that System.loadLibrary finds both. It exports nothing. */
