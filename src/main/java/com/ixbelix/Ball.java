/*
 * Models the ball as a rectangle with a per-tick velocity and a remembered start point. Each move
 * adds the velocity to the position. Bounce, speed-up and respawn change only the velocity or
 * position, so their effect shows on the next move.
 */
package com.ixbelix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The ball. It starts at 3 pixels a tick on each axis, heading down towards the paddle.
 */
public class Ball extends Rectangle {
    /**
     * Captured once at construction so respawn can return here however far the ball has gone.
     */
    private final int startX;
    private final int startY;
    int xVelocity = 3;
    int yVelocity = 3;

    public Ball(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.startX = x;
        this.startY = y;
    }

    public void setXDirection(int xDirection) {
        xVelocity = xDirection;
    }

    public void setYDirection(int yDirection) {
        yVelocity = yDirection;
    }

    // A brick hit sends the ball back vertically.
    public void changeDirection() {
        yVelocity = -yVelocity;
    }

    // One pixel a tick faster on each axis, keeping the direction.
    public void increaseSpeed() {
        // Integer.signum adds one in the current direction, so -3 becomes -4 and 3 becomes 4; an
        // axis at zero stays at zero.
        xVelocity += Integer.signum(xVelocity);
        yVelocity += Integer.signum(yVelocity);
    }

    // Back to the start, heading down again at the current speed.
    public void respawn() {
        this.x = startX;
        this.y = startY;
        // In AWT, y grows downwards, so a positive y velocity heads down. abs keeps the size,
        // turning -4 into 4; xVelocity is left as it was.
        yVelocity = Math.abs(yVelocity);
    }

    public void move() {
        x += xVelocity;
        y += yVelocity;
    }

    public void draw(Graphics g) {
        g.setColor(Color.WHITE);
        // The oval fills the same bounds that the Rectangle methods use for hits.
        g.fillOval(x, y, width, height);
    }
}
