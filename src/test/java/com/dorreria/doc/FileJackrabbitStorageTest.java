package com.dorreria.doc;

import org.springframework.test.context.TestPropertySource;

/** The same jobs with the in-process content repository (fileserver.savetype 1), created under target/. */
@TestPropertySource(properties = { "fileserver.savetype=1", "fileserver.jackConfigXml=target/jackrabbit/repository.xml",
		"fileserver.jackLocalRepository=target/jackrabbit" })
class FileJackrabbitStorageTest extends FileStorageTest {
}
