package com.fentetro.laio.widget;

/** A type only: the city pickers keep a static field of it and never use it. */
public class HorizontalScrollViewAdapter {
}
