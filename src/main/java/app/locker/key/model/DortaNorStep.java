/*
 * Names the three steps of the key locker flow, ONE to THREE.
 */
package app.locker.key.model;

public enum DortaNorStep {

    ONE,

    TWO,

    THREE
}
