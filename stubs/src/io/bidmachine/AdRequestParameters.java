// Stand-in for BidMachine's AdRequestParameters (not served): the parameters of one ad request.
package io.bidmachine;

public class AdRequestParameters {
}
