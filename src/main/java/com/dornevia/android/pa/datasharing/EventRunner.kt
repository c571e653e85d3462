package com.dornevia.android.pa.datasharing

class EventRunner
