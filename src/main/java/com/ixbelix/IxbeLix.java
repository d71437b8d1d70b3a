/*
 * Starts the game by constructing the window, which builds and shows everything.
 */
package com.ixbelix;

public class IxbeLix {
    public static void main(String[] args) {
        new GameFrame();
    }
}
