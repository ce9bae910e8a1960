package com.calvolio.andr.user.check;

/**
 * Where the puzzle piece was dropped, in the puzzle picture's own pixels. Sent as JSON
 * ({"x":..,"y":..}) inside the encrypted pointJson of the check request.
 */
public class SlidePoint {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
