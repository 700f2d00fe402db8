// Stand-in for the outside ad SDK's mediation adapter class (not available here): only its class
// is used, as the key of an ad request's extras bundle.
package com.google.sda.mediation.bomda;

public class bomdaAdapter {
}
