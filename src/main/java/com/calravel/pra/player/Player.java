package com.calravel.pra.player;

public interface Player {
}
