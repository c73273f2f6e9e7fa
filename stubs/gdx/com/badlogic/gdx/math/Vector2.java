// Stand-in for libGDX 0.9.x Vector2: a mutable 2D vector whose operations work in place and return this.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vector2 nor() {
        float len = len();
        return len == 0 ? this : mul(1 / len);
    }

    public Vector2 mul(float scalar) {
        return set(x * scalar, y * scalar);
    }

    public Vector2 add(Vector2 v) {
        return set(x + v.x, y + v.y);
    }

    public Vector2 sub(Vector2 v) {
        return set(x - v.x, y - v.y);
    }
}
