package best.dp.status.saver.utils;

public class NumberUtils {

        public static char[] suffixes = {'K', 'M', 'B', 'T'};

        /**
         * Pass 0 for iteration; it indexes suffixes and grows by one per recursion. 1500 gives
         * "1.5K", 12345 gives "12K" (decimals are dropped above 9.99), and 1500000 recurses once
         * to give "1.5M".
         */
        public static String coolFormat(double n, int iteration) {

            if (n == 0) {
                return "0";
            }

            if (n < 1000) {
                return String.valueOf((int) n);
            }


            double d = ((long) n / 100) / 10.0;
            boolean isRound = (d * 10 ) % 10 == 0; //true if the decimal part is equal to 0 (then it's trimmed anyway)
            return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
                     ((d > 99.9 || isRound || (!isRound && d > 9.99)? //this decides whether to trim the decimals
                    (int) d * 10 / 10 : d + "" // (int) d * 10 / 10 drops the decimal
                    ) + "" + suffixes[iteration])
                     : coolFormat(d, iteration+1));
        }
}
