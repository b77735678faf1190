/*
 * A node in a 2D scene tree: each entity has a position, scale, rotation in degrees, visibility
 * and a list of children joined through addChild. draw folds its transform into the batch matrix,
 * draws the children under it and then undoes the transform. Children are therefore placed
 * relative to their parent. getGlobalX and getGlobalY walk up the parent chain, and getWidth and
 * getHeight measure the children's extent.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

public class Entity {

    public float x = 0, y = 0, scaleX = 1, scaleY = 1, rotation;
    public boolean visible = true;
    protected double topY, baseY, rightX, leftX;
    protected boolean simpleCulling = false;
    protected Entity parent;
    protected List<Entity> children = new ArrayList<Entity>(0);

    public Entity() {

    }

    /**
     * Asks only the children and stops at the first hit, so in this class an entity without
     * children never contains a point.
     */
    public boolean contains(float tX, float tY){
        boolean contains = false;

        for (int i = 0; i < children.size(); i++){
            if (children.get(i).contains(tX, tY)){
                contains = true;
                break;
            }
        }
        return contains;
    }

    public void enableSimpleCulling(boolean aEnabled) {
        simpleCulling = aEnabled;
    }

    /**
     * The child is not detached from an earlier parent, and adding it twice lists it twice.
     */
    public void addChild(Entity child) {
        child.setParent(this);
        children.add(child);
    }

    private void setParent(Entity entity) {
        parent = entity;
    }

    public void draw(SpriteBatch batch) {
        if (visible && scaleX != 0 && scaleY != 0) {

            Matrix4 m2 = batch.getTransformMatrix();
            // Applied as translate, rotate, scale, so children are scaled first, then rotated
            // about this entity's position, then moved.
            m2.translate(x, y, 0);

            m2.rotate(0f, 0f, 1f, rotation);

            m2.scale(scaleX, scaleY, 1);
            batch.setTransformMatrix(m2);

            for (int i = 0; i < children.size(); i++) {
                children.get(i).draw(batch);
            }
            // The matrix is undone step by step rather than saved. A scale of zero would make it
            // non-invertible, so such an entity is not drawn.
            m2.scale(1f / scaleX, 1f / scaleY, 1);
            m2.rotate(0f, 0f, 1f, -rotation);
            m2.translate(-x, -y, 0);


            batch.setTransformMatrix(m2);
        }
    }

    /**
     * Adds x at each level up to the root and ignores every ancestor's scale and rotation. For
     * example, val 3 in a child at x 2 under a root at x 10 gives 15.
     */
    public float getGlobalX(float val){
        if (parent == null){
            return x + val;
        }
        return parent.getGlobalX(x + val);
    }

    public float getGlobalY(float val){
        if (parent == null){
            return y + val;
        }
        return parent.getGlobalY(y + val);
    }

    public void setPosition(float x, float y){
        this.x = x;
        this.y = y;
    }

    public void removeChild(Entity e){
        children.remove(e);
        // The parent is cleared even when e was not among the children.
        e.parent = null;
    }

    public boolean isVisible(){
        return visible;
    }

    /**
     * Does nothing here; subclasses that show alpha override it.
     */
    public void setAlpha(float a) {

    }

    /**
     * Spans from the smallest child x to the largest child x plus scaled width. Children at x 0
     * with width 10 and at x 20 with width 5 and scale 2 give 30 − 0 = 30. This entity's own scale
     * is not included, and no children gives 0.
     */
    public float getWidth(){
        if (children.size() != 0) {
            float left = Float.MAX_VALUE;
            float right = -Float.MAX_VALUE;
            for (int i = 0; i < children.size(); i++) {

                if ((children.get(i).getX() + children.get(i).scaleX * children.get(i).getWidth()) > right) {
                    right = children.get(i).getX() + children.get(i).scaleX* children.get(i).getWidth();
                }

                if (children.get(i).getX() < left) {
                    left = children.get(i).getX();
                }

            }
            return right - left;
        }
        return 0;
    }

    public float getHeight(){
        if (children.size() != 0) {
            float base = Float.MAX_VALUE;
            float top = -Float.MAX_VALUE;
            for (int i = 0; i < children.size(); i++) {

                if ((children.get(i).getY() + children.get(i).scaleY * children.get(i).getHeight()) > top) {
                    top = children.get(i).getY() + children.get(i).scaleY*children.get(i).getHeight();
                }

                if (children.get(i).getY() < base) {
                    base = children.get(i).getY();
                }

            }
            return top - base;
        }
        return 0;
    }

    public float getX() {

        return x;
    }

    public float getY() {

        return y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;

    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

    }

}
