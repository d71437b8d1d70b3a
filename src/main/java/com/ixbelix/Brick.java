/*
 * An orange rectangle that can be taken out of play by shrinking it to zero size.
 */
package com.ixbelix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Brick extends Rectangle {

    public Brick(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    // An empty rectangle intersects nothing and draws nothing, so a hidden brick is gone.
    public void hide() {
        setSize(0, 0);
    }

    public void draw(Graphics g) {
        g.setColor(Color.ORANGE);
        // After hide, width and height are zero, so nothing is filled.
        g.fillRect(x, y, width, height);
    }
}
