/*
 * Declares no fields, so it holds only what BaseBean defines.
 */
package com.ellevio.www.android.frame.bean.user;

import com.ellevio.www.android.frame.bean.BaseBean;

public class RegisterBean extends BaseBean{
    
}
