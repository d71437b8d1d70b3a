/*
 * Tests the game through a real GamePanel. They reach its private fields by reflection, feed keys
 * to its first key listener, and place the ball with chosen velocities. Because the panel's own
 * thread does the updating, each check polls with await until the effect shows or five seconds
 * pass. Screens are checked by drawing the panel into an image and looking for exact colours in
 * set regions.
 */
package com.ixbelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test drives the panel's own game thread and polls for the outcome.
 */
class GamePanelTest {
    /**
     * These hold the panel's own paddle and ball, so setting them here changes the running game
     * directly.
     */
    private GamePanel panel;
    private Paddle paddle;
    private Ball ball;

    @BeforeEach
    void start() throws Exception {
        panel = new GamePanel();
        paddle = (Paddle) field("paddle").get(panel);
        ball = (Ball) field("ball").get(panel);
    }

    // The game loop never ends by itself: without a paddle its next tick throws, ending the thread.
    @AfterEach
    void stop() throws Exception {
        Thread thread = (Thread) field("gameThread").get(panel);
        // Swallows the exception that stops the thread, so it does not show up as an uncaught
        // error.
        thread.setUncaughtExceptionHandler((t, e) -> { });
        field("paddle").set(panel, null);
        // The wait is capped at one second so a thread that goes on running cannot hang the suite.
        thread.join(1000);
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds private fields declared on GamePanel itself, and setAccessible
        // allows them to be read and written.
        Field field = GamePanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private int value(String name) throws Exception {
        return field(name).getInt(panel);
    }

    private void set(String name, int value) throws Exception {
        field(name).setInt(panel, value);
    }

    private boolean running() throws Exception {
        return field("running").getBoolean(panel);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private static void await(Condition condition) throws Exception {
        // Polls every 5 ms; past five seconds, assertTrue fails the test with "timed out".
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(5);
        }
    }

    private void key(boolean pressed, int keyCode) {
        // Calls the listener directly rather than posting an event, so no focus or event queue is
        // involved.
        KeyListener listener = panel.getKeyListeners()[0];
        KeyEvent e = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0,
                keyCode, KeyEvent.CHAR_UNDEFINED);
        if (pressed) {
            listener.keyPressed(e);
        } else {
            listener.keyReleased(e);
        }
    }

    private void launch(int x, int y, int xVelocity, int yVelocity) {
        ball.setXDirection(xVelocity);
        ball.setYDirection(yVelocity);
        ball.setLocation(x, y);
    }

    // Sets how many bricks are left, sends the ball up from below the bricks to hit one, and waits
    // until that tick has finished.
    private void hitBrick(int bricksLeft, int x, int xVelocity) throws Exception {
        set("bricksLeft", bricksLeft);
        // The score is taken before the launch so that an increase marks the hit.
        int score = value("score");
        // y 300 is below the bricks, and -3 sends the ball upward into them.
        launch(x, 300, xVelocity, -3);
        await(() -> value("score") > score);
        nextTick();
    }

    // A tick moves the ball first, so once the ball moves again the tick before has finished.
    private void nextTick() throws Exception {
        int y = ball.y;
        await(() -> ball.y != y);
    }

    // Sends the ball down past the paddle.
    private void loseBall() {
        // x 20, y 700 is below the panel's 650 height, moving down.
        launch(20, 700, 0, 3);
    }

    private BufferedImage frame() {
        // Same size as the panel's preferred size. TYPE_INT_RGB starts all black, so undrawn
        // pixels read black.
        BufferedImage image = new BufferedImage(600, 650, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        panel.draw(g);
        g.dispose();
        return image;
    }

    /**
     * Ranges are half-open, and the scan stops at the first pixel that matches exactly.
     */
    private static boolean shows(BufferedImage image, Color colour, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (image.getRGB(x, y) == colour.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void startShowsBricksPaddleBallAndTheBottomLine() throws Exception {
        assertEquals(new Dimension(600, 650), panel.getPreferredSize());
        // Stopping the ball keeps it from hitting anything and keeps ball.x and ball.y matching
        // the drawn frame.
        ball.setXDirection(0);
        ball.setYDirection(0);
        BufferedImage image = frame();
        int black = Color.BLACK.getRGB();
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 9; column++) {
                // Probes a 9 by 5 grid. Column 8, row 4, for example, gives (37 + 520, 12 + 120) =
                // (557, 132).
                assertTrue(image.getRGB(37 + 65 * column, 12 + 30 * row) != black, "brick");
            }
        }
        assertTrue(image.getRGB(302, 487) != black, "paddle");
        assertTrue(image.getRGB(ball.x + 10, ball.y + 10) != black, "ball");
        // The bottom strip, y 600 to 650, shows turns in red on the left and the score in green to
        // the right.
        assertTrue(shows(image, Color.RED, 10, 600, 200, 650), "turns");
        assertTrue(shows(image, Color.GREEN, 210, 600, 590, 650), "score");
    }

    @Test
    void heldArrowsMoveThePaddleAndTheWallsSendItBack() throws Exception {
        ball.setXDirection(0);
        ball.setYDirection(0);
        key(true, KeyEvent.VK_RIGHT);
        await(() -> paddle.x > 300);
        key(false, KeyEvent.VK_RIGHT);
        // Gives any tick already under way time to finish, so stopped is the paddle's final place.
        Thread.sleep(50);
        int stopped = paddle.x;
        // A key other than the arrows must leave the paddle where it is.
        key(true, KeyEvent.VK_A);
        Thread.sleep(100);
        assertEquals(stopped, paddle.x);
        key(true, KeyEvent.VK_LEFT);
        await(() -> paddle.x <= 0);
        // Once at or past the left wall, the paddle must be moving right again.
        await(() -> paddle.x > 0 && paddle.xVelocity > 0);
    }

    @Test
    void theBallMovesAndBouncesOffWallsAndPaddle() throws Exception {
        // The ball starts out moving down, so passing y 310 shows that ticks are running.
        await(() -> ball.y > 310);
        launch(30, 300, -3, 3);
        await(() -> ball.xVelocity > 0);
        launch(550, 300, 3, 3);
        await(() -> ball.xVelocity < 0);
        // x=60 lies in the gap between the first two bricks of each row.
        launch(60, 30, 0, -3);
        await(() -> ball.yVelocity > 0);
        // Straight down at x 290, over the paddle area probed at (302, 487).
        launch(290, 400, 0, 3);
        await(() -> ball.yVelocity < 0);
        // None of these bounces may score or cost a turn.
        assertEquals(0, value("score"));
        assertEquals(3, value("turns"));
    }

    @Test
    void aHitBrickIsGoneScoresAndBouncesTheBall() throws Exception {
        // Straight up at x 290 from a full set of 45 bricks, so the hit leaves 44.
        hitBrick(45, 290, 0);
        assertTrue(ball.yVelocity > 0, "bounced");
        assertEquals(44, value("bricksLeft"));
        assertEquals(Color.BLACK.getRGB(), frame().getRGB(280, 132));
        // Parked where the brick was, the ball hits nothing more.
        ball.setYDirection(0);
        ball.setLocation(290, 125);
        Thread.sleep(100);
        // The score stays at 1 because the hidden brick now has zero size.
        assertEquals(1, value("score"));
    }

    @Test
    void theBallSpeedsUpAt35BricksLeftAndThePaddleSlowsAt25Only() throws Exception {
        // 35 set, hit, 34 left: no speed-up, so the bounced y velocity stays 3.
        hitBrick(35, 290, 0);
        assertEquals(3, ball.yVelocity);
        // Each hit uses a new x so that it meets a brick not yet hidden. 36 set, hit, 35 left: -3
        // grows to -4, and the bounced 3 grows to 4.
        hitBrick(36, 512, -3);
        assertEquals(-4, ball.xVelocity);
        assertEquals(4, ball.yVelocity);
        hitBrick(25, 95, 0);
        key(true, KeyEvent.VK_RIGHT);
        // A press copies the current speed straight into xVelocity, so it can be read back at
        // once.
        assertEquals(10, paddle.xVelocity);
        hitBrick(26, 485, 0);
        key(true, KeyEvent.VK_RIGHT);
        // 26 set, hit, 25 left: the next press gives 8 rather than 10.
        assertEquals(8, paddle.xVelocity);
    }

    @Test
    void aLostBallCostsATurnAndTheLastOneEndsTheGame() throws Exception {
        key(true, KeyEvent.VK_RIGHT);
        await(() -> paddle.x > 300);
        loseBall();
        // The paddle is reset, then the ball is put back, in the tick that takes the turn.
        await(() -> value("turns") == 2 && ball.y < 400);
        // 240 is the paddle's starting x, although it had been moved past 300.
        assertEquals(240, paddle.x);
        assertEquals(0, paddle.xVelocity);
        assertTrue(ball.yVelocity > 0, "ball back, heading down");
        loseBall();
        await(() -> value("turns") == 1);
        assertTrue(running());
        loseBall();
        await(() -> !running());
        // The last lost ball ends the game while turns still reads 1.
        assertEquals(1, value("turns"));
        BufferedImage image = frame();
        assertTrue(shows(image, Color.RED, 100, 0, 600, 100), "Game Over");
        assertTrue(shows(image, Color.GREEN, 150, 140, 600, 210), "score");
    }

    @Test
    void breakingTheLastBrickHoldsTheFrameThreeSecondsThenShowsTheWin() throws Exception {
        set("score", 44);
        // Not hitBrick, which would wait out the hold before returning.
        set("bricksLeft", 1);
        // A score of 44 plus this hit makes 45, and one brick left becomes none.
        launch(290, 300, 0, -3);
        await(() -> value("score") == 45);
        long hit = System.currentTimeMillis();
        await(() -> !running());
        // 2900 rather than 3000 allows for the time between the hit and the poll that saw the new
        // score.
        assertTrue(System.currentTimeMillis() - hit >= 2900, "held");
        assertTrue(shows(frame(), Color.BLUE, 100, 0, 600, 100), "You Win!");
    }

    @Test
    void slashSetsTheScoreTo45SoTheEndScreenSaysYouWin() throws Exception {
        // The key sets the score at once. Then, with one turn left, losing the ball ends the game
        // on the win screen.
        key(true, KeyEvent.VK_SLASH);
        assertEquals(45, value("score"));
        set("turns", 1);
        loseBall();
        await(() -> !running());
        assertTrue(shows(frame(), Color.BLUE, 100, 0, 600, 100), "You Win!");
    }
}
