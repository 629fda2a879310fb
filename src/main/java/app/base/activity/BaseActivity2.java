package app.base.activity;

import d.b.c.e_2;

/**
 * Empty layer over e_2; adds no state and no behavior of its own.
 */
public abstract class BaseActivity2 extends e_2 {
}
