#!/usr/bin/env bash
# Kerberos for the single sign-on job (run as root, here and in CI): Debian's MIT KDC with the realm FENTENO.TEST on
# 127.0.0.1, a user principal for each seeded login named in KRB_USERS (default: alice), the service key of
# HTTP/127.0.0.1 in /etc/krb5.keytab (the backend stand-in accepts the client's Negotiate ticket with it), and a ticket
# of the first user in the default credential cache, the way a signed-in desktop user has one.
#   bash stubs/kerberos/setup.sh          # idempotent; starts krb5kdc if it is not running
#   KRB_USERS="alice bob" bash stubs/kerberos/setup.sh
set -euo pipefail

REALM=FENTENO.TEST
USERS=${KRB_USERS:-alice}
STATE_DIR=/var/lib/krb5kdc
KDC_CONF=/etc/krb5kdc/kdc.conf

if ! command -v krb5kdc >/dev/null 2>&1 || ! command -v kinit >/dev/null 2>&1 || ! command -v kadmin.local >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q krb5-kdc krb5-admin-server krb5-user
fi

cat > /etc/krb5.conf <<EOF
[libdefaults]
    default_realm = $REALM
    default_keytab_name = FILE:/etc/krb5.keytab
    dns_lookup_realm = false
    dns_lookup_kdc = false
    rdns = false
    dns_canonicalize_hostname = false
    udp_preference_limit = 1

[realms]
    $REALM = {
        kdc = 127.0.0.1:88
        admin_server = 127.0.0.1
    }

[domain_realm]
    127.0.0.1 = $REALM
EOF

mkdir -p /etc/krb5kdc "$STATE_DIR"
cat > "$KDC_CONF" <<EOF
[kdcdefaults]
    kdc_listen = 127.0.0.1:88
    kdc_tcp_listen = 127.0.0.1:88

[realms]
    $REALM = {
        database_name = $STATE_DIR/principal
        acl_file = /etc/krb5kdc/kadm5.acl
        key_stash_file = /etc/krb5kdc/stash
        max_life = 10h 0m 0s
        supported_enctypes = aes256-cts-hmac-sha1-96:normal aes128-cts-hmac-sha1-96:normal
    }
EOF

# The realm's database, made once (a random master key, stashed).
if [ ! -e "$STATE_DIR/principal" ]; then
    kdb5_util create -s -r "$REALM" -P "$(head -c 24 /dev/urandom | base64)" >/dev/null
fi

pgrep -x krb5kdc >/dev/null || krb5kdc

# Principals: the users (random keys: they sign in with their keytab, as a desktop session would) and the service.
kt_users=/etc/krb5kdc/users.keytab
for user in $USERS; do
    kadmin.local -q "addprinc -randkey $user@$REALM" >/dev/null 2>&1 || true
done
kadmin.local -q "addprinc -randkey HTTP/127.0.0.1@$REALM" >/dev/null 2>&1 || true
rm -f /etc/krb5.keytab "$kt_users"
kadmin.local -q "ktadd -k /etc/krb5.keytab HTTP/127.0.0.1@$REALM" >/dev/null
for user in $USERS; do
    kadmin.local -q "ktadd -k $kt_users $user@$REALM" >/dev/null
done
chmod 600 /etc/krb5.keytab "$kt_users"

# A ticket of the first user in the default cache (what the client's native GSS-API reads), with the ticket for the
# service already fetched: the library's first mechanism (IAKERB) then sends a plain AP-REQ the service takes at once.
first=${USERS%% *}
for _ in 1 2 3 4 5 6 7 8 9 10; do
    kinit -k -t "$kt_users" "$first@$REALM" 2>/dev/null && break
    sleep 0.5
done
kvno "HTTP/127.0.0.1@$REALM" >/dev/null
klist
