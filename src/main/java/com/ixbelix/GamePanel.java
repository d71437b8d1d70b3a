package com.ixbelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class GamePanel extends JPanel implements Runnable {
    private static final int GAME_WIDTH = 600;
    private static final int GAME_HEIGHT = 650;
    protected static final Dimension SCREEN_SIZE = new Dimension(GAME_WIDTH, GAME_HEIGHT);
    private int score = 0;
    private int turns = 3;
    private Paddle paddle;
    private Ball ball;
    /**
     * Five rows of nine bricks make 45, the starting value of bricksLeft and the score that
     * gameOver treats as a win.
     */
    private final Brick[] bricksRow1 = new Brick[9];
    private final Brick[] bricksRow2 = new Brick[9];
    private final Brick[] bricksRow3 = new Brick[9];
    private final Brick[] bricksRow4 = new Brick[9];
    private final Brick[] bricksRow5 = new Brick[9];
    private Thread gameThread;
    private Image image; //image for double buffering purposes
    private Graphics graphics;
    /**
     * This must equal the total brick count, because check() acts on exact values of it.
     */
    private int bricksLeft = 45;
    private boolean running;

    public GamePanel() {
        generateBricks();
        generatePaddle();
        generateBall();
        this.setFocusable(true);
        this.addKeyListener(new AL());
        this.setPreferredSize(SCREEN_SIZE);
        gameThread = new Thread(this);
        gameThread.start();
        running = true;
    }

    public void generatePaddle() {
        paddle = new Paddle(240, 475, 125, 25);
    }

    public void generateBall() {
        ball = new Ball(300, 300, 20, 20);
    }

    /**
     * Each row starts at x=15, and each brick is 45 wide and 65 further right than the last,
     * leaving 20px gaps. The ninth brick sits at x=15+8*65=535 and ends at 580. The rows are 30
     * apart, from y=5 to y=125.
     */
    public void generateBricks() {
        bricksRow1[0] = new Brick(15, 5, 45, 15);
        for (int i = 1; i < 9; i++) {
            bricksRow1[i] = new Brick(bricksRow1[i - 1].x + 65, 5, 45, 15);
        }
        bricksRow2[0] = new Brick(15, 35, 45, 15);
        for (int i = 1; i < 9; i++) {
            bricksRow2[i] = new Brick(bricksRow2[i - 1].x + 65, 35, 45, 15);
        }
        bricksRow3[0] = new Brick(15, 65, 45, 15);
        for (int i = 1; i < 9; i++) {
            bricksRow3[i] = new Brick(bricksRow3[i - 1].x + 65, 65, 45, 15);
        }
        bricksRow4[0] = new Brick(15, 95, 45, 15);
        for (int i = 1; i < 9; i++) {
            bricksRow4[i] = new Brick(bricksRow4[i - 1].x + 65, 95, 45, 15);
        }
        bricksRow5[0] = new Brick(15, 125, 45, 15);
        for (int i = 1; i < 9; i++) {
            bricksRow5[i] = new Brick(bricksRow5[i - 1].x + 65, 125, 45, 15);
        }
    }

    /**
     * This runs after every brick hit, and each branch acts only when the count equals its value.
     * The sleep runs on the game thread, so the last frame stays on screen for 3 seconds before
     * the game-over screen.
     */
    public void check() {
        if(bricksLeft == 0){
            try {
                Thread.sleep(3000); //pause the game for 3 seconds so user can see their score
            } catch (Exception e) {
                e.printStackTrace(); //prints where the error occurred
            }
            running = false;
        } else if(bricksLeft == 35){
            ball.increaseSpeed(); //if 35 bricks left, ball speed increases
        } else if(bricksLeft == 25){
            paddle.decreaseSpeed(2); //if 25 bricks left, paddle speed decreases
        }
    }

    public void run() { //this game loop manages regular repainting such as for animations.

        //this is the game loop for the game which controls the passage of time/updating for the game
        long lastTime = System.nanoTime();
        double amountOfTicks = 60;
        // One tick is about 16,666,667 ns. delta counts elapsed ticks, and any surplus beyond one
        // is carried into the next pass.
        double ns = 1000000000 / amountOfTicks;
        double delta = 0;
        while (true) {

            long now = System.nanoTime();
            delta += (now - lastTime) / ns;
            lastTime = now;

            if (delta >= 1) {
                move();
                checkCollisions();
                repaint();
                delta--; //Every 1/60 seconds, the objects are moved, collisions are checked and the screen is updated
            }
        }
    }

    public void paint(Graphics g) {
        // Drawing goes to an offscreen image first, then a single drawImage shows the complete
        // frame.
        image = createImage(getWidth(), getHeight());
        graphics = image.getGraphics();
        draw(graphics);
        g.drawImage(image, 0, 0, this);
    }

    public void gameOver(Graphics g){
        g.setColor(Color.red);
        g.setFont(new Font("Consolas",Font.BOLD, 75));
        if(score < 45){
            g.drawString("Game Over", 125,75);
        } else {
            g.setColor(Color.BLUE);
            g.drawString("You Win!",135,75);
        }
        g.setColor(Color.green);
        g.setFont(new Font("Consolas", Font.BOLD,55));
        g.drawString("Score: " + score,173,200);

    }

    public void checkCollisions() {
        if (paddle.x <= 0) {
            paddle.setXDirection(-paddle.xVelocity);
        } //left border
        else if (paddle.x >= 500 - paddle.getHeight()) {
            paddle.setXDirection(-paddle.xVelocity);
        } //right border

        if (ball.x <= 0) {
            ball.setXDirection(-ball.xVelocity);
        } //left border
        if (ball.y <= 0) {
            ball.setYDirection(-ball.yVelocity);
        } //top border
        if (ball.x >= GAME_WIDTH - paddle.getHeight()) {
            ball.setXDirection(-ball.xVelocity);
        } //right border

        // With the paddle at y=475, the ball counts as lost past y=775, below the 650-high panel.
        // On the last turn, draw switches to the game-over screen.
        if (ball.y > paddle.y + 300){
            if(turns > 1){
                turns--;
                paddle.reset();
                ball.respawn();
            } else {
                running = false;
            }
        }; //out of border

        // Only the vertical direction flips on a paddle hit.
        if (ball.intersects(paddle)) { //intersects method checks if rectangles collide with each other
                ball.setYDirection(-ball.yVelocity);
        }

        // Every brick is tested each tick, so several hits in one tick each count, but the ball
        // bounces once.
        Brick[][] allBricks = {bricksRow1,bricksRow2,bricksRow3,bricksRow4,bricksRow5};
        boolean bounced = false;
        for (Brick[] brickRow : allBricks) {
            for (Brick brick : brickRow) {
                if(ball.intersects(brick)){
                    brick.hide();
                    score++;
                    bricksLeft--;
                    if (!bounced) {
                        ball.changeDirection();
                        bounced = true;
                    }
                    check();
                }
            }
        }
    }
    public void draw(Graphics g){
        if(running) {
            paddle.draw(g);
            ball.draw(g);
            for (int i = 0; i < 9; i++) {
                bricksRow1[i].draw(g);
            }
            for (int i = 0; i < 9; i++) {
                bricksRow2[i].draw(g);
            }
            for (int i = 0; i < 9; i++) {
                bricksRow3[i].draw(g);
            }
            for (int i = 0; i < 9; i++) {
                bricksRow4[i].draw(g);
            }
            for (int i = 0; i < 9; i++) {
                bricksRow5[i].draw(g);
            }

            new Score(this.score,turns).draw(g);
        } else {
            gameOver(g);
        }
    }

    public void move(){
        paddle.move();
        ball.move();
    }

    public class AL extends KeyAdapter { //key listener controlling the paddle
        public void keyPressed(KeyEvent e){
            paddle.keyPressed(e);
            if(e.getKeyCode() == KeyEvent.VK_SLASH){
                // The slash key sets score to 45, which makes gameOver show the win text.
                score = 45;
            }
        } //When the user's key is pressed down, the paddle will proceed in that direction

        public void keyReleased(KeyEvent e){
            paddle.keyReleased(e);
        } //Once the user lets their key return back to its original state, it will stop in its tracks
    }

}
