/*
 * A pool of 50 Particles reused in turn: updateRail spawns the next one at the given point, and
 * update advances the whole pool.
 */
package com.sytera.bmx.game;

import com.sytera.gdxutils.Entity;

public class RailParticleHolder extends Entity {

    private final Particle[] parts;
    private int nextParticle = 0;

    public RailParticleHolder() {
        parts = new Particle[50];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new Particle();
        }
    }

    public void update(float deltaTime) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].update(deltaTime);
        }
    }

    public void updateRail(float deltaTime, float x, float y, float angle) {
        parts[nextParticle].spawn(x, y);
        // After index 49 this wraps to 0, reusing the oldest particle.
        nextParticle = (nextParticle + 1) % parts.length;

    }
}
