/*
 * Extends WDBaseBeanJava with a result whose AccountBinding holds a list of WDTagBean bindings;
 * AccountBinding is non-static, so it needs an enclosing response.
 */
package com.calvolio.andr.corelib.entity.response.login;

import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class AccountBindingResponse extends WDBaseBeanJava {

    public AccountBinding result;

    public class AccountBinding {
        public List<WDTagBean> binding;
    }
}
