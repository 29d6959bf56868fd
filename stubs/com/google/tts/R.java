/*
 * Stand-in for com.google.tts.R, the resource class of an outside text-to-speech library that is
 * not served here. Only the member the app reads is kept: Statistics starts its analysis choice
 * at R.raw.asterisk, which matches none of the option ids and so reads as "day wise".
 */
package com.google.tts;

public final class R {
    public static final class raw {
        public static final int asterisk = 0;
    }
}
