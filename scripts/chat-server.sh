#!/usr/bin/env bash
# Configures and (re)starts the chat server: Prosody from Debian, VirtualHost im.example on c2s port 5209 with TLS.
# The certificate is made here and imported into the JDK's cacerts, where Smack 3 checks it.
set -euo pipefail
cert=/etc/prosody/certs/im.example
if [ ! -f $cert.crt ]; then
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=im.example" \
		-addext "subjectAltName=DNS:im.example,DNS:chat-server.example" -keyout $cert.key -out $cert.crt 2>/dev/null
	chown root:prosody $cert.key && chmod 640 $cert.key
fi
cacerts="$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts"
keytool -delete -alias im.example -keystore "$cacerts" -storepass changeit >/dev/null 2>&1 || true
keytool -importcert -noprompt -alias im.example -file $cert.crt -keystore "$cacerts" -storepass changeit >/dev/null
cat > /etc/prosody/conf.d/im.example.cfg.lua <<CFG
Host "*"
c2s_ports = { 5209 }
VirtualHost "im.example"
ssl = { key = "$cert.key"; certificate = "$cert.crt"; }
CFG
mkdir -p /run/prosody && chown prosody:prosody /run/prosody
prosodyctl stop >/dev/null 2>&1 || true
prosodyctl start
for i in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/5209) 2>/dev/null && exit 0
	sleep 0.2
done
echo "prosody did not open port 5209" >&2
exit 1
