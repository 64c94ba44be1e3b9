// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: hears the selected range while it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
