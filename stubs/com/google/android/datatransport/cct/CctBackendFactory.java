// Stand-in for the transport runtime's CCT backend factory; the backend registry instantiates it.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}
