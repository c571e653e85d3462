package com.dornevia.ui.catalog;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The binding compiler's mapper for the component catalogue, which has no data-bound layouts (its
 * bindings are view bindings): it maps none. The app's DataBinderMapperImpl adds it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
