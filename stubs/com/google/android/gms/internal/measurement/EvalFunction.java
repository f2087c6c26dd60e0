// Stand-in for the measurement evaluator's callable: runs in a scope on a list of arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

import evaluation.EvalScope;

public interface EvalFunction {
    EvalValue call(EvalScope scope, List args);
}
