/*
 * Holds route path strings; HandWriteRouter's @ARPath reads handWritePath.
 */
package com.melritec.common.router;

public class RouterPathConstants {

    public static class TestPaths {
        public static final String handWritePath = "/test/handWrite";
    }
}
