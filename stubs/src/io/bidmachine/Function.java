// Stand-in for BidMachine's Function (not served): maps one value to another.
package io.bidmachine;

public interface Function {
    Object apply(Object value) throws Exception;
}
