/*
 * Declares four callbacks: three receive a Panel.DrawPath, and one takes no argument.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.view.Panel;

public interface PanelCall {

    public void getResult(Panel.DrawPath drawPath);
    public void AddResult(Panel.DrawPath drawPath);
    public void Delete(Panel.DrawPath drawPath);
    public void DeleteAll();
}
