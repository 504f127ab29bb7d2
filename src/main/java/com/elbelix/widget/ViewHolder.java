package com.elbelix.widget;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of a login drop-down row
 */
class ViewHolder {
  
    TextView textView;
     
    Button button;
    

}
