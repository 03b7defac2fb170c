package com.zalvato.engine;

/**
 * Placeholder for the board view; GameScene only keeps a static field of this type.
 */
public class GameBoardView {
}
