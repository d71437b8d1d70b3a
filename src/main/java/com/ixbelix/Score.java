/*
 * Draws the bottom status line: score in green near the center, turns left in red at the left.
 */
package com.ixbelix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Score extends Rectangle{
    private final int score;
    private final int turns;

    /**
     * Values are fixed at construction; the panel creates a fresh Score every frame.
     */
    public Score(int score, int turns){
        this.score = score;
        this.turns = turns;
    }

    public void draw(Graphics g){
        g.setColor(Color.GREEN);
        g.setFont(new Font("Consolas", Font.BOLD,40));
        g.drawString("Score: " + score,210, 640);
        g.setColor(Color.RED);
        g.setFont(new Font("Consolas", Font.BOLD,35));
        g.drawString("Turns:" + turns, 10, 640);
    }

    public int getScore(){
        return score;
    }
}
