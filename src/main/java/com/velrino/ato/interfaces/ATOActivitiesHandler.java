/*
 * Receives login activity results through two update calls, one for a list of login activity
 * records and one for a separate count summary.
 */
package com.velrino.ato.interfaces;

import com.velrino.ato.model.ATOBasicActivityCountData;
import com.velrino.ato.model.ATOLoginActivityData;

import java.util.ArrayList;

public interface ATOActivitiesHandler {
    public void updateLoginActivities(ArrayList<ATOLoginActivityData> loginActivities);
    public void updateLoginActivitiesCount(ATOBasicActivityCountData countData);
}
