// Stand-in for OPPO (Heytap) push's service.CompatibleDataMessageCallbackService (com.heytap.msp.push, not served).
package com.heytap.msp.push.service;

/** The same delivery as DataMessageCallbackService, for the older message channel. */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
