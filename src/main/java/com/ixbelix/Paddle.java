/*
 * Moves the paddle sideways only. Key events set xVelocity, and move adds it to x each tick. speed
 * is kept apart from xVelocity, so a press picks up whatever speed is current. reset puts back the
 * start x and stops the paddle.
 */
package com.ixbelix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * The player's paddle. Held Left/Right arrows move it, releasing them stops it.
 */
public class Paddle extends Rectangle {
    private final int startX;
    private int speed = 10; //pixels a tick while a key is held
    /**
     * Signed pixels a tick: negative is left, zero is stopped. It has package access so tests can
     * read it.
     */
    int xVelocity;

    public Paddle(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.startX = x;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            setXDirection(-speed);
        } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            setXDirection(speed);
        }
    }

    public void keyReleased(KeyEvent e) {
        // Releasing either arrow stops the paddle, even while the other arrow is still held.
        if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
            setXDirection(0);
        }
    }

    public void setXDirection(int xDirection) {
        xVelocity = xDirection;
    }

    // Only later key presses use the lower speed.
    public void decreaseSpeed(int amount) {
        // With an amount of 2, a speed of 10 becomes 8, so the next Right press sets xVelocity to
        // 8.
        speed -= amount;
    }

    public void reset() {
        this.x = startX;
        // Zeroing the velocity means a key still held from before the reset moves nothing until it
        // is pressed again.
        xVelocity = 0;
    }

    public void move() {
        x += xVelocity;
    }

    public void draw(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(x, y, width, height);
    }
}
