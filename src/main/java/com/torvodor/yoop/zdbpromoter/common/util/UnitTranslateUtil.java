/*
 * Splits a loose quantity into whole packs plus a leftover. The subtraction runs on the formatted
 * digits with four decimal places, so the remainder comes back with exactly four fractional
 * digits.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import java.util.Locale;

public class UnitTranslateUtil {
    /**
     * 散装的量和包装量是配套的，bulkQty就是散装的量
     *
     * @param packQty     包装量
     * @param bulkQty     散装量
     * @param packUnitQty 包装数量
     * @return 0BulkQty   1PackQty <br>
     *         BulkQty:换算结果的散装数量 <br>
     *         PackQty:换算结果的包装数量
     */
    public static Double[] toUperUnit(int packQty, double bulkQty, double packUnitQty) {


        // 包装的量
        int t_packQty = (int)(bulkQty / packUnitQty);
        // Loose amount covered by the whole packs. For example, bulkQty 6.2 with packUnitQty 1.75
        // gives 3 packs and 5.25.
        double t_bulk = t_packQty * packUnitQty;
        //========求得散装的量==============
        String[] t_bulks = FormatUtil.formatNum(t_bulk, "####.0000").split("\\.");
        String[] a_bulks = FormatUtil.formatNum(bulkQty, "####.0000").split("\\.");
        int i_bulk = 0;
        if(t_bulks[0].equals("")){
            i_bulk = 0;
        }else{
            i_bulk = Integer.valueOf(t_bulks[0]);
        }

        int i = 0;
        if(a_bulks[0].equals("")){
            i = 0;
        }else{
            i = Integer.valueOf(a_bulks[0]);
        }
        // The fractional parts are compared as integers in ten-thousandths, so 6.2000 gives 2000
        // and 5.2500 gives 2500.
        int d_bulk = Integer.valueOf(t_bulks[1]);
        int d_a_bulk = Integer.valueOf(a_bulks[1]);
        //=======求散装的量=========================
        if(d_bulk > d_a_bulk){
            i = i -1;
            d_a_bulk = d_a_bulk +10000;
        }
        int i_result = i - i_bulk;
        int d_result =  d_a_bulk - d_bulk;
        // the fraction is in ten-thousandths, so keep its leading zeros
        double bulkQty_result =  Double.valueOf(i_result +"."+ String.format(Locale.ROOT, "%04d", d_result));
        // The second element adds the computed packs to the incoming packQty, so packQty 1 with 3
        // computed packs gives 4.0. Adding 0D makes the sum a double so it can be boxed into the
        // Double array.
        Double r_str[] = {bulkQty_result,t_packQty+packQty+0D};
        return r_str;
    }

    /**
     * 散装的量和包装量是配套的，参数1:包装的数量、参数2:散装的量
     */
    public static Double[] toLowerUnit(int packQty, double bulkQty, double packUnitQty) {

        Double r_str[] = {};
        return r_str;
    }

    private static double doDoublePlus(double arg1, double arg2) {
        int[] arg1_sprit = getDoubleInts(arg1);
        int[] arg2_sprit = getDoubleInts(arg2);

        int i = arg1_sprit[0] + arg2_sprit[0];
        int d = arg1_sprit[1] + arg2_sprit[1];

        return Double.valueOf(i+"."+d);
    }
    private static double doDoulbleMinus(double arg1, double arg2) {
        return 0.0;
    }

    /**
     *
     * @param arg
     * @return integers[0]:整数位,integers[1]:小数位
     */
    private static int[] getDoubleInts(double arg){
        // Parses the digits before and after the point of String.valueOf(arg), so 2.5 yields {2,
        // 5}.
        String str_arg [] =String.valueOf(arg).split("\\.");
        return new int[]{Integer.valueOf(str_arg[0]),Integer.valueOf(str_arg[1])};
    }
}
