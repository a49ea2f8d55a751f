package com.calravel.player;

/**
 * One item of an SbtPlayer media source (a segment or a stream being played).
 */
public class SbtMediaItem {
}
