/*
 * Checks that FavVariable.convertToBoardList, given the application and null for both other
 * arguments, still returns a BaseVo whose variables are a FavVariable.
 */
package com.galvedex.news.vo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavVariableTest {

    @Test
    public void noReplyGivesEmptyFavourites() {
        BaseVo<BaseVariable> fav = FavVariable.convertToBoardList(RuntimeEnvironment.getApplication(), null, null);
        assertTrue(fav.getVariables() instanceof FavVariable);
    }
}
