package com.ixvavio.online.utility;

import java.util.Random;

public class ServiceUtility {

    /**
     * A random int from min to max, both included.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
