#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml in generate-sources with the build dir):
# AAR classes onto the class path, R for the app's six packages and the libraries from Debian's
# aapt, R2 (ButterKnife's final ids) from R, and the config that tells Robolectric where the
# manifest and the packaged resources are.
set -euo pipefail
T="$1"
cd "$(dirname "$0")"
ROOT="$(pwd)"
APP_PACKAGES="com.calvolio.andr.corelib:com.calvolio.andr.chat:com.calvolio.andr.server:com.calvolio.andr.user:com.calvolio.andr.quiz"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/r-new"

# Jetifier's rewrite, for the libraries that still name support-library classes (ARouter 1.5.2,
# android-crop): their class files are rewritten in place to name the AndroidX ones.
jetify() {
    python3 - "$@" <<'PY'
import os, re, struct, sys
MAP = [(rb"android.support.v4.app.Fragment", rb"androidx.fragment.app.Fragment"),
       (rb"android/support/v4/app/Fragment", rb"androidx/fragment/app/Fragment"),
       (rb"android/support/v4/app/ActivityCompat", rb"androidx/core/app/ActivityCompat"),
       (rb"android/support/v4/app/ActivityOptionsCompat", rb"androidx/core/app/ActivityOptionsCompat"),
       (rb"android/support/annotation/", rb"androidx/annotation/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
def rename(text):
    for old, new in MAP:
        text = re.sub(re.escape(old) + rb"(?![\w$])" if not old.endswith(b"/") else re.escape(old), new, text)
    return text
for top in sys.argv[1:]:
    for dp, dn, fn in os.walk(top):
        for f in fn:
            path = os.path.join(dp, f)
            data = open(path, "rb").read()
            if not f.endswith(".class") or b"android.support" not in data and b"android/support" not in data:
                continue
            count = struct.unpack(">H", data[8:10])[0]
            out, i, n = [data[:10]], 10, 1
            while n < count:  # the constant pool's UTF-8 entries are renamed, the rest copied
                tag = data[i]
                if tag == 1:
                    length = struct.unpack(">H", data[i + 1:i + 3])[0]
                    text = rename(data[i + 3:i + 3 + length])
                    out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
                    i += 3 + length
                else:
                    out.append(data[i:i + 1 + SIZES[tag]])
                    i += 1 + SIZES[tag]
                n += 2 if tag in (5, 6) else 1
            out.append(data[i:])
            open(path, "wb").write(b"".join(out))
PY
}

# 0. arouter-compiler builds the route tables; its copy, rewritten, goes in the output folder,
#    ahead of the jar on javac's class path.
rm -rf "$T/arouter-compiler" && mkdir -p "$T/arouter-compiler" "$T/classes"
unzip -q "$(cat "$T/processor-cp.txt")" 'com/*' -d "$T/arouter-compiler"
jetify "$T/arouter-compiler"
cp -r "$T/arouter-compiler/com" "$T/classes/"

# 1. Each AAR's classes.jar (and its libs/*.jar) onto the class path; -n keeps classes the build
#    compiled over them (stubs/ replaces ARouter's dex scanner).
tr ':' '\n' < "$T/aars.txt" | while read -r f || [ -n "$f" ]; do
    d="$T/aars/$(basename "$f" .aar)"
    if [ -n "$f" ] && [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q "$f" -d "$d"
        # aapt 1 refuses a format on a framework attribute inside declare-styleable.
        if [ -f "$d/res/values/values.xml" ]; then
            sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$d/res/values/values.xml"
        fi
    fi
done
res_args=()
lib_packages=()
for aar in "$T"/aars/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -n -q "$jar" -x 'META-INF/*' -d "$T/classes" >/dev/null 2>&1 || true; fi
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then lib_packages+=("$pkg"); fi
done
extra="$APP_PACKAGES$(printf ':%s' "${lib_packages[@]}")"
jetify "$T/classes/com/alibaba/android/arouter" "$T/classes/com/soundcloud"

# 2. R for every package, and the packaged resources for Robolectric.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/r-new"; mkdir -p "$T/r-new"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/r-new" -F "$T/resources.ap_"

# 3. R2 beside R for the app's packages.
for p in com.calvolio.andr.scanjy ${APP_PACKAGES//:/ }; do
    d="$T/r-new/${p//.//}"
    sed 's/^public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
# Only changed files are copied, so an unchanged R does not force a full recompile.
(cd "$T/r-new" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$T/generated-sources/r/$f")"
        cp "$T/r-new/$f" "$T/generated-sources/r/$f"
    fi
done

# 4. Robolectric: manifest, binary resources and assets of this app.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.calvolio.andr.scanjy
CONF
