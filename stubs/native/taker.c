/*
 * Stand-in for libtaker, the apps' own native library, which is absent. The apps load it with
 * System.loadLibrary("taker") at start; the build compiles this empty library for the machine it
 * runs on so that the load succeeds on the Robolectric host. Its JNI entry points are not here:
 * the Java stand-ins VidStab_WrapperJNI (stubs/com/lanredor/academy/.../VideoTools) answer them.
 */
