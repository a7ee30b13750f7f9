/*
 * Downloads one or more files from a remote host by running "scp -f" over a JSch SSH exec channel
 * and acting as the receiving side of the scp exchange. downloadToConsole collects the log into a
 * buffer and prints it once downloadFile returns. downloadFile opens the session and sends a zero
 * byte to start. For each 'C' header it reads the size and name, acknowledges, copies exactly that
 * many bytes to a local file, then checks the trailing status through readScpAck. The result is
 * true only when no exception occurred and no error flag was set.
 */
package unnamed;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ScpDownloader {

    private static int defaultPort = 22;

    // escreve o registo na consola
    public static boolean downloadToConsole(String userName, UserInfo userInfo, String host, int port, String remoteFile, String localFile) {
        // Log lines build up in this buffer and are printed in one piece only after the transfer
        // has finished, so nothing appears while it runs.
        StringBuffer buffer = new StringBuffer();
        Logger2 logger = new StringLogger(buffer);
        boolean success = ScpDownloader.downloadFile(userName, userInfo, host, port, remoteFile, localFile, logger);
        System.out.println(buffer);
        return success;
    }

    private static boolean download(String userName, UserInfo userInfo, String host, String remoteFile, String localFile,
        Logger2 logger) {
        return downloadFile(userName, userInfo, host, 22, remoteFile, localFile, logger);
    }

    // copia o ficheiro remoto pelo protocolo scp
    private static boolean downloadFile(String userName, UserInfo userInfo, String host, int port, String remoteFile, String localFile,
        Logger2 logger) {

        logger.info("userName=" + userName);
        logger.info("host=" + host);
        logger.info("remoteFile=" + remoteFile);
        logger.info("localFile=" + localFile);

        boolean errorFlag = false;
        FileOutputStream fileOutputStream = null;

        try {

            String equivPath;
            // When localFile is an existing directory, equivPath holds it with a trailing
            // separator so each received file keeps its remote base name inside it; otherwise
            // localFile is the exact target path.
            if (new File(localFile).isDirectory()) {
                equivPath = localFile + File.separator;
            }
            else {
                equivPath = null;
            }

            JSch jsch = new JSch();
            Session session = jsch.getSession(userName, host, port);
            session.setUserInfo(userInfo);

            // inicia sessão
            logger.info("A iniciar sessão...");
            session.connect();

            // The remote name is wrapped in single quotes and each embedded quote becomes '\'' so
            // the remote shell sees one argument; for example a'b becomes 'a'\''b'.
            String command = "scp -f '" + remoteFile.replace("'", "'\\''") + "'";
            ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(command);

            // picagem do fluxo de e/s
            OutputStream outputStream = channel.getOutputStream();
            InputStream inputStream = channel.getInputStream();

            logger.info("A abrir canal...");
            channel.connect();

            // A single zero byte tells the remote scp that this side is ready and may receive the
            // first header.
            byte[] bytes = new byte[1024];
            bytes[0] = 0;
            outputStream.write(bytes, 0, 1);
            outputStream.flush();

            int ack;
            // Each file header starts with 'C'. Any other status ends the loop: 0 or -1 quietly,
            // and 1 or 2 after readScpAck has logged the message.
            while ((ack = readScpAck(inputStream, logger)) == 'C') {

                // Skips the five characters after 'C', the mode and its trailing space, e.g. "0644
                // " in "C0644 12 name\n".
                inputStream.read(bytes, 0, 5);

                long filesize = 0L;
                while (true) {
                    int read = inputStream.read(bytes, 0, 1);
                    if (read < 0) {
                        logger.fatal("Erro: read bytes count < 0");
                        errorFlag = true;
                        break;
                    }
                    if (bytes[0] == ' ') {
                        break;
                    }
                    // Decimal digits accumulate until the space; for "12 " the size goes 1, then
                    // 1*10+2 = 12.
                    filesize = filesize * 10L + bytes[0] - '0';
                }

                String file = null;
                // The name is read one byte at a time until the newline, which is left out of the
                // resulting string.
                for (int i = 0;; i++) {
                    inputStream.read(bytes, i, 1);
                    if (bytes[i] == 0x0a) {
                        file = new String(bytes, 0, i);
                        logger.info("filesize=" + filesize + ", file=" + file);
                        break;
                    }
                }

                // envia '\0'
                bytes[0] = 0;
                outputStream.write(bytes, 0, 1);
                outputStream.flush();

                // se o local for diretoria, toma o nome remoto para gerar um nome local
                fileOutputStream = new FileOutputStream(equivPath == null ? localFile : equivPath + new File(file).getName());

                int foo;
                do {
                    // Each read asks for at most 1024 bytes, the buffer size, and never more than
                    // is still owed, so the next header is not consumed. For 2500 bytes with full
                    // reads the requests are 1024, 1024, then 452.
                    if (1024 < filesize) {
                        foo = 1024;
                    }
                    else {
                        foo = (int) filesize;
                    }
                    foo = inputStream.read(bytes, 0, foo);
                    if (foo < 0) {
                        logger.fatal("Erro: read bytes count < 0");
                        errorFlag = true;
                        break;
                    }
                    fileOutputStream.write(bytes, 0, foo);
                    filesize = filesize - foo;
                }
                while (filesize != 0L);

                // Closing and clearing the stream here means the catch block only has to close a
                // file left open by an interrupted copy.
                fileOutputStream.close();
                fileOutputStream = null;

                // After the data the remote sends one status byte, which must be 0 for this file
                // to count as complete.
                if (readScpAck(inputStream, logger) != 0) {
                    logger.fatal("Erro ao finalizar ficheiro");
                    errorFlag = true;
                }

                // envia ack
                bytes[0] = 0;
                outputStream.write(bytes, 0, 1);
                outputStream.flush();
            }

            // A 1 or 2 is what ended the header loop, meaning the remote reported an error.
            if (ack == 1 || ack == 2) {
                errorFlag = true;
            }

            logger.info("A terminar sessão...");
            session.disconnect();
        }
        catch (Exception e) {
            // Any exception from JSch or the streams is logged, and the method then returns false.
            logger.fatal(e);

            if (true) { // ignora excepção?
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                catch (Exception e2) {
                    // ignora
                }

                return false;
            }
        }

        if (errorFlag == false) {
            return true;
        }
        else {
            return false;
        }
    }

    // lê a resposta do scp remoto e regista as mensagens de erro
    private static int readScpAck(InputStream in, Logger2 logger) throws IOException {
        // Reads one status byte: 0 is success, -1 is end of stream, and 1 and 2 are followed by a
        // message up to a newline. Any other value, such as 'C', is returned unchanged for the
        // caller to handle.
        int b = in.read();

        if (b == 0) {
            return b;
        }
        else if (b == -1) {
            return b;
        }
        else if (b == 1 || b == 2) {
            StringBuffer sb = new StringBuffer();
            int c;
            do {
                c = in.read();
                // The newline is appended too, so the logged message ends with it.
                sb.append((char) c);
            }
            while (c != 0x0a);

            if (b == 1) {
                logger.fatal("# " + sb.toString());
            }
            if (b == 2) { // error
                logger.fatal("# " + sb.toString());
            }
        }

        return b;
    }
}
