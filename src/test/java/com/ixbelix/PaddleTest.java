/*
 * Tests Paddle alone, with no game loop. It builds key events by hand and checks the velocity each
 * press or release leaves.
 */
package com.ixbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PaddleTest {
    /**
     * A KeyEvent needs a component as its source; a bare JPanel is enough.
     */
    private final JPanel source = new JPanel();

    private KeyEvent key(int id, int keyCode) {
        return new KeyEvent(source, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    void arrowsSteerAndOtherKeysLeaveThePaddleAlone() {
        Paddle paddle = new Paddle(240, 475, 125, 25);
        paddle.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT));
        assertEquals(-10, paddle.xVelocity);
        paddle.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT));
        assertEquals(10, paddle.xVelocity);
        // Neither the Up press nor the Space release may change the velocity left by the last
        // Right press.
        paddle.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
        paddle.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE));
        assertEquals(10, paddle.xVelocity);
        // Releasing Left stops the paddle, even though Right was the key last pressed.
        paddle.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT));
        assertEquals(0, paddle.xVelocity);
    }
}
