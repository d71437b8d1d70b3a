/*
 * Opens a fixed-size, non-resizable window holding one GamePanel; closing the window exits the
 * program.
 */
package com.ixbelix;

import java.awt.Color;

import javax.swing.JFrame;

public class GameFrame extends JFrame {

    private final GamePanel panel;
    public GameFrame() {

        panel = new GamePanel();
        this.add(panel);
        this.setTitle("Brick Breaker");
        this.setResizable(false);
        this.setBackground(Color.black);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Sizes the frame around the panel's 600 by 650 preferred size; needs add first.
        this.pack();
        this.setVisible(true);
        this.setLocationRelativeTo(null);

    }

    public JFrame getFrame(){
        return this;
    }

}
