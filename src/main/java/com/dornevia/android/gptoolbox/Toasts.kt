package com.dornevia.android.gptoolbox

import android.content.Context
import android.widget.Toast

/** Shows a short toast with this text. */
fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
