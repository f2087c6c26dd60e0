// Stand-in for the measurement evaluator's callable: runs in a scope on a list of arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

import evaluation.EvalScope;

public interface o_2 {
    n_2 a(EvalScope scope, List args);
}
