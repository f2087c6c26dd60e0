package app.fragment;

import app.collection.NameMap;

// The transition effect between two operations, with its shared elements.
public class TransitionEffect {
    public final NameMap sharedElements = new NameMap();
}
