#!/bin/bash
# Android build steps that Maven has no plugin for (no Android SDK / AGP):
#  1. put the classes of every unpacked AAR on the class path (unzipped into target/classes,
#     test-only AARs into target/test-classes), keeping META-INF/*.kotlin_module;
#  2. run Debian's aapt over app res + all AAR res -> R.java for the app and every library package, + app.ap_;
#  3. write Robolectric's com/android/tools/test_config.properties, a hosts file and a TLS keystore for tests.
set -euo pipefail
BASE=$1; T=$2
AARS=$T/aars; TAARS=$T/test-aars
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
EXTRA_R_PACKAGES="com.lorsalin.video.base"   # the base library's code uses its own R
GEN=$T/generated-sources/aapt
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# ---- 0. unpack AARs (copied by maven-dependency-plugin:copy-dependencies) ----
unpack_all() { # from to
  mkdir -p $2
  for d in $2/*/; do [ -d "$d" ] && [ ! -f "$1/$(basename "$d").aar" ] && { echo "removing stale $d"; rm -rf "$d"; touch $T/.aar-set-changed; }; done
  for f in $1/*.aar; do
    [ -f "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      # aapt (v1) compatibility fixes for resources written for aapt2:
      #  - <id name="x"/> is aapt2-only syntax  -> <item type="id" name="x"/>
      #  - format="..." on a framework attr inside declare-styleable is a redefinition for aapt1 -> drop format
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
        #  - layouts may reference an id (@id/x) before it is declared; aapt1 needs @+id/x
        find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      fi
    fi
  done; return 0
}
unpack_all $T/aar-files $AARS
# test class path AARs = those not already on the main class path (e.g. androidx.test:monitor from Robolectric)
mkdir -p $T/test-only-aar-files
for f in $T/test-aar-files/*.aar; do [ -f "$f" ] && [ ! -f "$T/aar-files/$(basename "$f")" ] && cp -p "$f" $T/test-only-aar-files/; done
unpack_all $T/test-only-aar-files $TAARS

# ---- 1. AAR classes ----
mkdir -p $T/classes $T/test-classes
unzip_aar_classes() { # dir dest
  local d=$1 dest=$2 j
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  rm -rf "$dest"/META-INF/MANIFEST.MF "$dest"/META-INF/versions "$dest"/module-info.class; return 0
}
stamp=$T/.aar-classes.stamp
if [ -f $T/.aar-set-changed ]; then rm -rf $T/classes $T/test-classes $T/.aar-set-changed $stamp; mkdir -p $T/classes $T/test-classes; fi
if [ ! -f $stamp ] || [ -n "$(find $AARS $TAARS -maxdepth 1 -newer $stamp -print -quit)" ]; then
  for d in $AARS/*/; do unzip_aar_classes "$d" $T/classes; done
  if [ -d $TAARS ]; then for d in $TAARS/*/; do unzip_aar_classes "$d" $T/test-classes; done; fi
  touch $stamp
fi

# ---- 2. aapt ----
RES=(-S $BASE/src/main/res)
PKGS=()
for d in $AARS/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "${d}res")
  # a library needs its own R class when it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
PKGS+=($EXTRA_R_PACKAGES)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf $GEN; mkdir -p $GEN
ASSETS=$BASE/src/main/assets; ASSET_ARGS=(); [ -d $ASSETS ] && ASSET_ARGS=(-A $ASSETS)
echo "$EXTRA" | tr : '\n' > $T/r-packages.txt
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MANIFEST "${RES[@]}" "${ASSET_ARGS[@]}" \
  -I $FRAMEWORK -J $GEN --extra-packages "$EXTRA" -F $T/app.ap_
{ set +x; } 2>/dev/null

# Hand-written top-level classes named R$<type> (e.g. src/main/java/com/google/android/material/R$drawable.java)
# clash with aapt's nested R.<type> ("error: duplicate class"): drop that nested class from the generated R.java.
{ find $BASE/src/main/java $BASE/src/main/kotlin -name 'R$*.java' 2>/dev/null || true; } | while read -r f; do
  rel=${f#$BASE/src/main/java/}; rel=${rel#$BASE/src/main/kotlin/}
  pkgdir=$(dirname "$rel"); type=$(basename "$f" .java); type=${type#R\$}
  gen=$GEN/$pkgdir/R.java
  if [ -f "$gen" ]; then
    perl -0pi -e "s/^    public static final class \Q$type\E \{.*?^    \}\n//ms" "$gen"
    echo "stripped nested class R.$type from $gen (hand-written $rel wins)"
  fi
done

# ---- 3. Robolectric config + test network fixtures ----
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app.ap_
android_merged_assets=$ASSETS
android_custom_package=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
EOP
printf '127.0.0.1 localhost\n127.0.0.1 api-host.example\n127.0.0.1 login-host.example\n' > $T/test-hosts
if [ ! -f $T/test-server.p12 ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api-host.example \
    -ext SAN=dns:api-host.example,dns:login-host.example,ip:127.0.0.1 -keystore $T/test-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias server -keystore $T/test-server.p12 -storepass changeit -file $T/test-server.crt
  keytool -importcert -alias server -file $T/test-server.crt -keystore $T/test-truststore.p12 -storetype PKCS12 -storepass changeit -noprompt
fi
