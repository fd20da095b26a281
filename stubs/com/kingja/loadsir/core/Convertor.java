// Stand-in for LoadSir (com.kingja.loadsir) core.Convertor: not served by any registry here.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/** Picks the state to show for a value (LoadService.showWithConvertor). */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
