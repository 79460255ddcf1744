/*
 * Returns a new fixed-size list, backed by an array, of five module instances in array order; add
 * or remove calls on it throw.
 */
package sg.gov.dalrolix.onemobileapp.modules;

import expo.modules.filesystem.c_2;

import h.a.a.b_2;

import java.util.Arrays;
import java.util.List;

import m.d.a.i.h_2;

public class ModuleRegistry {
    public List<h_2> getModules() {
        return Arrays.asList(new h_2[]{
                new b_2(),
                new c_2(),
                new h.a.b.b_2(),
                new h.a.c.b_2(),
                new h.a.d.b_2()
        });
    }
}
