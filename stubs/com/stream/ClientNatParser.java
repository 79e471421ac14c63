// Stand-in for the vendor recorder SDK (the P2P client, com.stream.ClientNatParser), written for
// this project. The P2P service is not rebuilt: the call is kept, contacts nothing, and answers
// plainly; the stand-in recorders then report their P2P link up (TSystermInfo.NatStatus).
package com.stream;

import com.Player.Core.StubRecorder;

public class ClientNatParser {

	public int NatClientInit(String secret, int type, String packageName) {
		StubRecorder.natInited = true;
		return 1;
	}
}
