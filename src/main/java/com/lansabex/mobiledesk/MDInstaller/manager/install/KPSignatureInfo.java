/*
 * Builds a lookup from package name to the list of signing certificates written into this class as
 * base64 text. getAllowedPackageMap fills a static HashMap on its first call by walking the name
 * array in index order and asking getAllowedSignature for each name's list. Later calls return
 * that same map without rebuilding it. getAllowedSignature compares the name with each branch's
 * names in order, decodes that branch's texts with Base64.DEFAULT and wraps each byte array in an
 * android.content.pm.Signature. Every member is static, so one map serves the whole process and no
 * instance is ever needed.
 */
package com.lansabex.mobiledesk.MDInstaller.manager.install;

import android.content.pm.Signature;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state. All work goes through the static getAllowedPackageMap, so creating an
 * object of this class gives access to nothing extra.
 */
public class KPSignatureInfo {
    /**
     * Every name here becomes a key in the map. A name with no matching branch in
     * getAllowedSignature still gets a key, with an empty list. "com.lansabex.squaremail.ui" appears
     * twice. The second put just replaces the first with an equal list, so the map ends up with
     * one entry per distinct name.
     */
    private static final String[] ALLOWED_PACKAGE = { "com.lansabex.squaremail.ui", "com.lansabex.mms.agent", "com.lansabex.push.agent", "com.lansabex.mysinglesquare", "com.lansabex.mysinglesquare.agent", "com.lansabex.mobile.mdm.client.MDMManager", IInstallManager.MDMSERVICE_PACKAGE, IInstallManager.MDMSERVICEMONITOR_PACKAGE, IInstallManager.SMB_PACKAGE, IInstallManager.BIZAPP_PACKAGE, IInstallManager.SEC_SPP_PUSH_PACKAGE, IInstallManager.SEC_EXT_METTING_PACKAGE, "com.lansabex.gammaknox.ui", "com.lansabex.gammaknox.agent", "com.samsung.android.service.knoxportaledge", "com.lansabex.sso.agent", "com.lansabex.squaremail.ui", "com.lansabex.squaremail.agent", };

    /**
     * Stays null until the first getAllowedPackageMap call and is the only trigger for building.
     * Nothing in this class sets it back to null, so the array and the branches are read at most
     * once while the class stays loaded. Every later caller receives this one object.
     */
    private static HashMap<String, ArrayList<Signature>> mAllowedPackageMap = null;

    /**
     * Returns a freshly built list on every call and never returns null. Two calls with the same
     * name give separate lists with equal contents. Its only caller is the loop in
     * getAllowedPackageMap, so it runs once per array entry: 18 times on the first build, two of
     * them for the repeated name.
     */
    private static ArrayList<Signature> getAllowedSignature(String pkgName) {
        // Created before any test so that a name matching none of the 13 branches falls through to
        // the return with this empty list instead of null. Each array entry is compared against
        // the same literal or constant as some branch, so every list the map receives holds at
        // least one entry. List order follows the order of the add calls in the matching branch.
        ArrayList<Signature> signatureList = new ArrayList<Signature>();
        // The branches are tested top to bottom and only the first match runs.
        // "com.lansabex.squaremail.ui" is caught here, so it gets both certificates of this branch. The
        // later squaremail branch is reached only by "com.lansabex.squaremail.agent". Reordering the
        // branches changes which certificates the ui package gets.
        if ("com.lansabex.squaremail.ui".equals(pkgName) || "com.lansabex.gammaknox.ui".equals(pkgName)) {
            // Base64.DEFAULT expects the standard alphabet with padding. Malformed text makes
            // decode throw IllegalArgumentException, which leaves this method and
            // getAllowedPackageMap uncaught. Each decode produces a new byte array, and a new
            // Signature is built around it. The same encoded text appears again as the first entry
            // of the second branch, so both branches list this certificate.
            signatureList.add(new Signature(Base64
                    .decode(
                            "MIICcTCCAdqgAwIBAgIES87UADANBgkqhkiG9w0BAQUFADB9MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEhMB8GA1UECxMYQW5kcm9pZCBEZXZlbG9wbWVudCBUZWFtMSEwHwYDVQQDExhBbmRyb2lkIERldmVsb3BtZW50IFRlYW0wHhcNMTAwNDIxMTAzMTI4WhcNMzcwOTA2MTAzMTI4WjB9MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEhMB8GA1UECxMYQW5kcm9pZCBEZXZlbG9wbWVudCBUZWFtMSEwHwYDVQQDExhBbmRyb2lkIERldmVsb3BtZW50IFRlYW0wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAK7tMrISazj+Hy/511l+eoAXnfAIb+6gof8CHHk/ViaJ+s6nlN1GqlxEnUcALUS4quFk7tNwWgJAnFBrK8xUKvgGFt9IVkE1TsPW9I9SUkMq4uY3ePjWwY5TQKXgBlKwJofHRHBv9SjG9AE4h5SR90ccWjAw/Z3fWHu9xpjhe5xnAgMBAAEwDQYJKoZIhvcNAQEFBQADgYEADZJNmbr6A3Aenstcp4c0WuAlsEALCUk7ZVJQaZoRlBpgVy1bnVA30nj2Q5XKZN9nALuXPf8SUKX/wYDznWQQPs/37QQsJEyozp/CJLjgJwcqfveMt1O7liYzsEvzwjiZXEdxcsEyWPNbdfqWggbE79nZloBnm9crErL+1a/3+Wo=",
                    Base64.DEFAULT)));
            // Second and last entry of the first branch, so names matched here get a two-element
            // list. This text is repeated as the third entry of the second branch and as the
            // single entry of the sixth branch. Editing it here leaves those copies unchanged, so
            // the lists diverge unless every copy is edited together.
            signatureList.add(new Signature(Base64
                    .decode(
                            "MIIC8zCCAdugAwIBAgIELkXhkTANBgkqhkiG9w0BAQsFADAqMQwwCgYDVQQKEwNTRFMxDDAKBgNVBAsTA1NEUzEMMAoGA1UEAxMDU0RTMB4XDTE3MDYwODEzMDY1N1oXDTQyMDYwMjEzMDY1N1owKjEMMAoGA1UEChMDU0RTMQwwCgYDVQQLEwNTRFMxDDAKBgNVBAMTA1NEUzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANqsNkYuJBQBseVDcVuy+VZSjl4tCRG1weDast+zSsI850MqmsHoi1HNQ84woc01j/ieGKBlp8Ea3wZ5YlB3UxBdcWXyXVi3CvW9Axhs2/i0fr8kE1lTvHiG6uAvhtP8bjPQ0lU3HXzCOCBy2lz+2tP5eJPwGoxEYcABp5roT8unKfmAgoOIMi6gUkb3T9Ar2vriJVwsbi+BsWncsiezhBYgps4duulhFO73vm6f8/swMlg3iPYk362f4lxP8Ov0aWEwuFwrsyBpwTzlB0W111yP4pmsvAbP1gTum5v5KQn2CM4258rfaXh/9k0CoBHZeg9RTVEJ/MXQfTl9+r82YgcCAwEAAaMhMB8wHQYDVR0OBBYEFHsbZQopwCWOK31koyoSEguIOBcEMA0GCSqGSIb3DQEBCwUAA4IBAQA76EEJoE+4VQ8Y/SLy4VRJB7E23JIln6js6XEw9gzOfFe+X7rxhOnkQgZxSGh2wRqz6d7gaooIL0Y8FSwG35Qng0EoSj4WWp/toMFqUKF/x2p2QS7j01aerPwI5FD4HQhRYj194SFor908rMthMsjA+6A2lz98T8S3IeAXs5sDwHJxisyhbfzNknzQfMwnTjlJAYHKk1SZV/Zx8lR/iZdpIpP+U5IEYakq3L2SpKNWvpFxx5WknGC6foTO3kuR/6IxkrbFwMY+dJCpI6yxE+BifQgIkIzQFNWJjIxAjnfYdKG7yBF8fJwRc/qE2p09ocPYMAVj+LtT3xkJprc6rbf9",
                    Base64.DEFAULT)));
        } else if ("com.lansabex.mms.agent".equals(pkgName) || "com.lansabex.gammaknox.agent".equals(pkgName)) {
            // Second branch, with three entries. Its first and third texts repeat the two texts of
            // the first branch, and its middle text comes in between. A name reaching this branch
            // therefore gets a list whose first and last elements equal the first branch's
            // elements, in the same relative order.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIICcTCCAdqgAwIBAgIES87UADANBgkqhkiG9w0BAQUFADB9MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEhMB8GA1UECxMYQW5kcm9pZCBEZXZlbG9wbWVudCBUZWFtMSEwHwYDVQQDExhBbmRyb2lkIERldmVsb3BtZW50IFRlYW0wHhcNMTAwNDIxMTAzMTI4WhcNMzcwOTA2MTAzMTI4WjB9MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEhMB8GA1UECxMYQW5kcm9pZCBEZXZlbG9wbWVudCBUZWFtMSEwHwYDVQQDExhBbmRyb2lkIERldmVsb3BtZW50IFRlYW0wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAK7tMrISazj+Hy/511l+eoAXnfAIb+6gof8CHHk/ViaJ+s6nlN1GqlxEnUcALUS4quFk7tNwWgJAnFBrK8xUKvgGFt9IVkE1TsPW9I9SUkMq4uY3ePjWwY5TQKXgBlKwJofHRHBv9SjG9AE4h5SR90ccWjAw/Z3fWHu9xpjhe5xnAgMBAAEwDQYJKoZIhvcNAQEFBQADgYEADZJNmbr6A3Aenstcp4c0WuAlsEALCUk7ZVJQaZoRlBpgVy1bnVA30nj2Q5XKZN9nALuXPf8SUKX/wYDznWQQPs/37QQsJEyozp/CJLjgJwcqfveMt1O7liYzsEvzwjiZXEdxcsEyWPNbdfqWggbE79nZloBnm9crErL+1a/3+Wo=",
                                    Base64.DEFAULT)));
            // This text recurs in three later places: as the only entry for the MDMSERVICE_PACKAGE
            // and MDMSERVICEMONITOR_PACKAGE branch, as the third entry for BIZAPP_PACKAGE, and as
            // the second entry of the last branch. The same certificate therefore sits in the
            // lists of four branches, and changing it means editing every occurrence.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIE1DCCA7ygAwIBAgIJANIJlaecDarWMA0GCSqGSIb3DQEBBQUAMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tMB4XDTExMDYyMjEyMjUxMloXDTM4MTEwNzEyMjUxMlowgaIxCzAJBgNVBAYTAktSMRQwEgYDVQQIEwtTb3V0aCBLb3JlYTETMBEGA1UEBxMKU3V3b24gQ2l0eTEcMBoGA1UEChMTU2Ftc3VuZyBDb3Jwb3JhdGlvbjEMMAoGA1UECxMDRE1DMRUwEwYDVQQDEwxTYW1zdW5nIENlcnQxJTAjBgkqhkiG9w0BCQEWFmFuZHJvaWQub3NAc2Ftc3VuZy5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQDJhjhKPh8vsgZnDnjvIyIVwNJvRaInKNuZpE2hHDWsM6cf4HHEotaCWptMiLMz7ZbzxebGZtYPPulMSQiFq8+NxmD3B6q8d+rT4tDYrugQjBXNJg8uhQQsKNLyktqjxtoMe/I5HbeEGq3o/fDJ0N7893Ek5tLeCp4NLadGw2cOT/zchbcBu0dEhhuW/3MR2jYDxaEDNuVf+jS0NT7tyF9RAV4VGMZ+MJ45+HY5/xeBB/EJzRhBGmB38mlktuY/inC5YZ2wQwajI8Gh0jr4Z+GfFPVw/+Vz0OOgwrMGMqrsMXM4CZS+HjQeOpC9LkthVIH0bbOeqDgWRI7DX+sXNcHzAgEDo4IBCzCCAQcwHQYDVR0OBBYEFJMsOvcLYnoMdhC1oOdCfWz66j8eMIHXBgNVHSMEgc8wgcyAFJMsOvcLYnoMdhC1oOdCfWz66j8eoYGopIGlMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tggkA0gmVp5wNqtYwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAMpYB/kDgNqSobMXUndjBtUFZmOcmN1OLDUMDaaxRUw9jqs6MAZoaZmFqLxuyxfq9bzEyYfOA40cWI/BT2ePFP1/W0ZZdewAOTcJEwbJ+L+mjI/8Hf1LEZ16GJHqoARhxN+MMm78BxWekKZ20vwslt9cQenuB7hAvcv9HlQFk4mdS4RTEL4udKkLnMIiX7GQOoZJO0Tq76dEgkSti9JJkk6htuUwLRvRMYWHVjC9kgWSJDFEt+yjULIVb9HDb7i2raWDK0E6B9xUl3tRs3Q81n5nEYNufAH2WzoO0shisLYLEjxJgjUaXM/BaM3VZRmnMv4pJVUTWxXAek2nAjIEBWA==",
                                    Base64.DEFAULT)));
            // Third entry of the second branch, equal in text to the second entry of the first
            // branch. The list built here therefore ends with the same certificate as the first
            // branch's list.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIC8zCCAdugAwIBAgIELkXhkTANBgkqhkiG9w0BAQsFADAqMQwwCgYDVQQKEwNTRFMxDDAKBgNVBAsTA1NEUzEMMAoGA1UEAxMDU0RTMB4XDTE3MDYwODEzMDY1N1oXDTQyMDYwMjEzMDY1N1owKjEMMAoGA1UEChMDU0RTMQwwCgYDVQQLEwNTRFMxDDAKBgNVBAMTA1NEUzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANqsNkYuJBQBseVDcVuy+VZSjl4tCRG1weDast+zSsI850MqmsHoi1HNQ84woc01j/ieGKBlp8Ea3wZ5YlB3UxBdcWXyXVi3CvW9Axhs2/i0fr8kE1lTvHiG6uAvhtP8bjPQ0lU3HXzCOCBy2lz+2tP5eJPwGoxEYcABp5roT8unKfmAgoOIMi6gUkb3T9Ar2vriJVwsbi+BsWncsiezhBYgps4duulhFO73vm6f8/swMlg3iPYk362f4lxP8Ov0aWEwuFwrsyBpwTzlB0W111yP4pmsvAbP1gTum5v5KQn2CM4258rfaXh/9k0CoBHZeg9RTVEJ/MXQfTl9+r82YgcCAwEAAaMhMB8wHQYDVR0OBBYEFHsbZQopwCWOK31koyoSEguIOBcEMA0GCSqGSIb3DQEBCwUAA4IBAQA76EEJoE+4VQ8Y/SLy4VRJB7E23JIln6js6XEw9gzOfFe+X7rxhOnkQgZxSGh2wRqz6d7gaooIL0Y8FSwG35Qng0EoSj4WWp/toMFqUKF/x2p2QS7j01aerPwI5FD4HQhRYj194SFor908rMthMsjA+6A2lz98T8S3IeAXs5sDwHJxisyhbfzNknzQfMwnTjlJAYHKk1SZV/Zx8lR/iZdpIpP+U5IEYakq3L2SpKNWvpFxx5WknGC6foTO3kuR/6IxkrbFwMY+dJCpI6yxE+BifQgIkIzQFNWJjIxAjnfYdKG7yBF8fJwRc/qE2p09ocPYMAVj+LtT3xkJprc6rbf9",
                                    Base64.DEFAULT)));
        } else if ("com.lansabex.push.agent".equals(pkgName)) {
            // Third branch, with a single entry, so its name maps to a one-element list. Its text
            // is not repeated in any other branch.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIICyzCCAbOgAwIBAgIEEuAgcDANBgkqhkiG9w0BAQsFADAVMRMwEQYDVQQDEwpTYW1zdW5nU0RTMCAXDTE0MDgwNTAzMDA0NVoYDzIwNzQwNzIxMDMwMDQ1WjAVMRMwEQYDVQQDEwpTYW1zdW5nU0RTMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv7cuTBEx3UGS0/4q9dpKxNwazFnoBZufsMXwljvhL1Qcl5AfhylLqH1Hqrq8g7wHLOPGQ4QbOm2VnTPBiSoK5uF8koTys91EKS6+1Iews3h2HpfEQAw4d48R+fj2y94PnZ59hEbJrJDFv5NYpVVSf3EDNlCNxu4Q/cEkym04uPcj9aOfTYOEFxE5Dehk3b1XbiWUpvBbsGzouYuNG491vubd05VTTzW33chATvmek/Dv40JVU6Stv7PZiaYGGuC2arWDV2L/bzhULW75N5FrlEQjLfx5jDyoDJ5qStpRWz5z986RGjX0+to88lLRJRhwIVxhTwAo/HNVsRy4n9zvVQIDAQABoyEwHzAdBgNVHQ4EFgQUvlaRhaRON9k/6QJ3CroIuq1cjg8wDQYJKoZIhvcNAQELBQADggEBADu7pM2coDkBe7i2CaryNgdHLFWcPsqaht/VnPoZL5DfBHvlxH80Eo7oUnbK8WTtgiPJGRRZdxouwPs7a1LlQB+TNi0/1FjMPQfEXeX/vSB1ogaHEWVd7G81t4bjHMM/Sloopg+foEpCwrQ5/ISGaLmZfO1/WCxlnUs2r0LAoXXxO+VxmiiZI9jBla937RxPoauIh6h+g1+Tt8LNj9Ceoz29io+28t1xly9BdPUldzHTcSlNNVtCHL35IgUHrvkHF1okrzi0BzD1uk23aEiZiIXWJtIu/N2G37VwDTD2c7hPgrQMLKmdJrVXkG6qlggKUdNq9YL5+X0YRy71zcb28cs=",
                                    Base64.DEFAULT)));
        } else if ("com.lansabex.mysinglesquare".equals(pkgName) || "com.lansabex.mysinglesquare.agent".equals(pkgName)) {
            // Fourth branch, shared by two names. Because the helper runs once per array entry,
            // each of the two names gets its own list object with one equal Signature. A change
            // made through the map to one name's list does not show up in the other's.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIC2TCCAcGgAwIBAgIEQngPxzANBgkqhkiG9w0BAQsFADAcMRowGAYDVQQDExFTcXVhcmVmb3JNeXNpbmdsZTAgFw0xNTA2MTYwNTUwMTVaGA8yMDY1MDYwMzA1NTAxNVowHDEaMBgGA1UEAxMRU3F1YXJlZm9yTXlzaW5nbGUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCYGTzGsS1a0RNfawpc3xLeL5GVV3RSFG4SAMdcIsvzp0j6OFV39acZwTL/ERdUT11AEzOUlsVDfZLx4oiARFkak3XQ4/f3cfk/yPfCC0sPxfCsxMhwlU+BC63WqePrUGGrKf+4mGGKS6hfJGOcH1y87QGNg3za4uEyGL4c+63izqKui0rxDUPtKCVYlBvVIHui54zwelhvpSlTV0kJ4DCzjpXG2V627kqMOE2M1zXPMP9+KA3GROuIvz4QnphWhYs6kyym1P/S3uJ25CIMfONmvCKxHci2KMZ76yQ37REiiIEShnf2HNZq/TjUkpFWfMGa1iXc+iFiuEcitsZLR9v9AgMBAAGjITAfMB0GA1UdDgQWBBStVzDZe0iFpSf6EoIX7J3znqTz1jANBgkqhkiG9w0BAQsFAAOCAQEAeBa5f0xnLG0nmEXVXF4c8MDXWYim6CVcLk5OW1T9M8RRSiwTrwEg093RoxPTqsIZSdu91hHi0UVgVldGR6WmhUa4K8xJS/jClN7AmLKjNZYtIf7ZqbWaNzYC/NIRgB+XwPXARu+e7wkX23mCfxkDsQI9UKIhcJCRabwdaXJNo7OP9qYbDCAWV4gboyn/weuhWTbp61xL/as9/5oxiCm5CsQmJRdn17upRWuZourS4qSRvGpbSe0b6gcrHLU8ejTuEIFYLN3jEYrPMaPn7IHcbEyLPuMdnbvkRzksngvaxMEPJUBIiEbR2hHA2vwu3PtX3WKcWULnbMK000SESUWotw==",
                                    Base64.DEFAULT)));
        } else if ("com.lansabex.sso.agent".equals(pkgName)) {
            // Fifth branch, with a single entry used by no other branch. The sixth branch, which
            // follows it, has no numbered line of its own and is covered by its existing comment.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIDjTCCAnWgAwIBAgIEKfnVBjANBgkqhkiG9w0BAQsFADB3MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEUMBIGA1UECxMLS25veCBNb2JpbGUxKDAmBgNVBAMTH0tub3ggU1NPIEFnZW50IERldmVsb3BtZW50IFRlYW0wHhcNMTcwODIzMDUyNDQxWhcNNDUwMTA4MDUyNDQxWjB3MQswCQYDVQQGEwJLUjEOMAwGA1UECBMFU2VvdWwxCjAIBgNVBAcTAS4xDDAKBgNVBAoTA1NEUzEUMBIGA1UECxMLS25veCBNb2JpbGUxKDAmBgNVBAMTH0tub3ggU1NPIEFnZW50IERldmVsb3BtZW50IFRlYW0wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCG6SEMLt7YI+yZRxWZPeKvcdeDhmGl1siOBZbarzVpUXGwAqWt9Ev4wRWdLxBMP3oR6NnqXviEQKAzzxS1TvHoWuOMhTgOLfpLOVg1oyo3Bc7YmDbbmUOuKk+Mzudc35PFwHeUgJbRa3H/CNHn3haewbQa+/xe8RrKbo5ANqQK3xQsx9XlwGAty6eqSdaKMwoUl5ZkpdckgkufqkANL1e6RL7DpiBvh+BcrAjvyExzgVobD1T7Trjby6zYz3dfZkIsKUPSvwmtsRuBlzJSarL2oXmc0OlP7WpiXKRApeyNTSEL1cjMmxYlrdtP+DpLuLfcmWDug+6htajxTLaJRNchAgMBAAGjITAfMB0GA1UdDgQWBBRxY1TXhCYjGXQDDU/VIqhjZJzVoDANBgkqhkiG9w0BAQsFAAOCAQEAcQei2WFPriZaJ0cO6YvZqrMbetBDc0JV+PFxrBBxsn02lMGHbRAYGRH47rKeEV8r6V2Ws6dTSTz230dkKzNSVAIdA5/bU5dEuEE+oDCeLWQ+pxp6A93FILTASXfWAbYvy6QKK3l1n2n2tJe5JRL5aVnWrmUi8tjIecfpZbToIQGVQev53tDMbqeukc4npbX2NrpwweZIxfj9dGprHuCHuxqpw+C9IwotxNMerb9xUHUFbDq3UZqoik1UFZtz+LG+kCzTB+GPbQsAKeP+IzLHmeh8KTud9umnJhSzGyn0rxbxZDFrb8Qb41a9/+KbtFZBRGPMXUlEPQ3Fj150JqJiEQ==",
                                    Base64.DEFAULT)));
        } else if ("com.lansabex.squaremail.ui".equals(pkgName) || "com.lansabex.squaremail.agent".equals(pkgName)) {
            // Reached only by "com.lansabex.squaremail.agent", because the ui name is matched earlier.
            // The agent therefore accepts only this certificate, while the ui package accepts two.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIC8zCCAdugAwIBAgIELkXhkTANBgkqhkiG9w0BAQsFADAqMQwwCgYDVQQKEwNTRFMxDDAKBgNVBAsTA1NEUzEMMAoGA1UEAxMDU0RTMB4XDTE3MDYwODEzMDY1N1oXDTQyMDYwMjEzMDY1N1owKjEMMAoGA1UEChMDU0RTMQwwCgYDVQQLEwNTRFMxDDAKBgNVBAMTA1NEUzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANqsNkYuJBQBseVDcVuy+VZSjl4tCRG1weDast+zSsI850MqmsHoi1HNQ84woc01j/ieGKBlp8Ea3wZ5YlB3UxBdcWXyXVi3CvW9Axhs2/i0fr8kE1lTvHiG6uAvhtP8bjPQ0lU3HXzCOCBy2lz+2tP5eJPwGoxEYcABp5roT8unKfmAgoOIMi6gUkb3T9Ar2vriJVwsbi+BsWncsiezhBYgps4duulhFO73vm6f8/swMlg3iPYk362f4lxP8Ov0aWEwuFwrsyBpwTzlB0W111yP4pmsvAbP1gTum5v5KQn2CM4258rfaXh/9k0CoBHZeg9RTVEJ/MXQfTl9+r82YgcCAwEAAaMhMB8wHQYDVR0OBBYEFHsbZQopwCWOK31koyoSEguIOBcEMA0GCSqGSIb3DQEBCwUAA4IBAQA76EEJoE+4VQ8Y/SLy4VRJB7E23JIln6js6XEw9gzOfFe+X7rxhOnkQgZxSGh2wRqz6d7gaooIL0Y8FSwG35Qng0EoSj4WWp/toMFqUKF/x2p2QS7j01aerPwI5FD4HQhRYj194SFor908rMthMsjA+6A2lz98T8S3IeAXs5sDwHJxisyhbfzNknzQfMwnTjlJAYHKk1SZV/Zx8lR/iZdpIpP+U5IEYakq3L2SpKNWvpFxx5WknGC6foTO3kuR/6IxkrbFwMY+dJCpI6yxE+BifQgIkIzQFNWJjIxAjnfYdKG7yBF8fJwRc/qE2p09ocPYMAVj+LtT3xkJprc6rbf9",
                                    Base64.DEFAULT)));
        } else if (IInstallManager.MDMSERVICE_PACKAGE.equals(pkgName) || IInstallManager.MDMSERVICEMONITOR_PACKAGE.equals(pkgName)) {
            // Seventh branch, keyed on two IInstallManager constants whose values are not visible
            // in this class. Matching is by String.equals, so a constant with the same value as a
            // name tested in an earlier branch would get that earlier branch's list. Its single
            // text equals the middle entry of the second branch.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIE1DCCA7ygAwIBAgIJANIJlaecDarWMA0GCSqGSIb3DQEBBQUAMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tMB4XDTExMDYyMjEyMjUxMloXDTM4MTEwNzEyMjUxMlowgaIxCzAJBgNVBAYTAktSMRQwEgYDVQQIEwtTb3V0aCBLb3JlYTETMBEGA1UEBxMKU3V3b24gQ2l0eTEcMBoGA1UEChMTU2Ftc3VuZyBDb3Jwb3JhdGlvbjEMMAoGA1UECxMDRE1DMRUwEwYDVQQDEwxTYW1zdW5nIENlcnQxJTAjBgkqhkiG9w0BCQEWFmFuZHJvaWQub3NAc2Ftc3VuZy5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQDJhjhKPh8vsgZnDnjvIyIVwNJvRaInKNuZpE2hHDWsM6cf4HHEotaCWptMiLMz7ZbzxebGZtYPPulMSQiFq8+NxmD3B6q8d+rT4tDYrugQjBXNJg8uhQQsKNLyktqjxtoMe/I5HbeEGq3o/fDJ0N7893Ek5tLeCp4NLadGw2cOT/zchbcBu0dEhhuW/3MR2jYDxaEDNuVf+jS0NT7tyF9RAV4VGMZ+MJ45+HY5/xeBB/EJzRhBGmB38mlktuY/inC5YZ2wQwajI8Gh0jr4Z+GfFPVw/+Vz0OOgwrMGMqrsMXM4CZS+HjQeOpC9LkthVIH0bbOeqDgWRI7DX+sXNcHzAgEDo4IBCzCCAQcwHQYDVR0OBBYEFJMsOvcLYnoMdhC1oOdCfWz66j8eMIHXBgNVHSMEgc8wgcyAFJMsOvcLYnoMdhC1oOdCfWz66j8eoYGopIGlMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tggkA0gmVp5wNqtYwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAMpYB/kDgNqSobMXUndjBtUFZmOcmN1OLDUMDaaxRUw9jqs6MAZoaZmFqLxuyxfq9bzEyYfOA40cWI/BT2ePFP1/W0ZZdewAOTcJEwbJ+L+mjI/8Hf1LEZ16GJHqoARhxN+MMm78BxWekKZ20vwslt9cQenuB7hAvcv9HlQFk4mdS4RTEL4udKkLnMIiX7GQOoZJO0Tq76dEgkSti9JJkk6htuUwLRvRMYWHVjC9kgWSJDFEt+yjULIVb9HDb7i2raWDK0E6B9xUl3tRs3Q81n5nEYNufAH2WzoO0shisLYLEjxJgjUaXM/BaM3VZRmnMv4pJVUTWxXAek2nAjIEBWA==",
                                    Base64.DEFAULT)));
        } else if ("com.lansabex.mobile.mdm.client.MDMManager".equals(pkgName)) {
            // Eighth branch, with two entries whose texts appear nowhere else in the method. The
            // name it tests contains capital letters, and both the branch test and later HashMap
            // lookups compare strings exactly, so a differently cased name matches nothing.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIBrzCCARigAwIBAgIETfB7UDANBgkqhkiG9w0BAQUFADAcMQwwCgYDVQQKEwNzZHMxDDAKBgNVBAsTA0VNUzAeFw0xMTA2MDkwNzUwNDBaFw0zNjA2MDIwNzUwNDBaMBwxDDAKBgNVBAoTA3NkczEMMAoGA1UECxMDRU1TMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFa/lba7xeV1KO74IJpTjgWEIci6XG2JLnb5ZEY9Vvsb2IZnfQifGg6YhjEdVopG9MuRq7otjEYELuUBMxS7a8hlRGZaUFNQl26M0/FI6jWUuDs1yvC/uouzTamVLpmxQ+w6mdXppJglVMdGFxBh17mXraEDsou1ThL5x2GTixKwIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAGIf6nWl8nhmytG/pjKqtO+zZ6KZWpulBykMdxllEcxZri8kr2e0E8dX5/F+cqT2/Hp0NiEhoDtIiuosNl5RQN8EH1JJKotkjD3ukVg9Gkeu+fa/F8u1NrK2b/ejUKz3Ep0bbn4ckstqb5mc6C8HzXYZ0sHVxXZ/PwqC9YsvNKoR",
                                    Base64.DEFAULT)));
            // Second and final entry of the eighth branch, making that name's list two elements
            // long in this order.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIICUTCCAbqgAwIBAgIETHI8qjANBgkqhkiG9w0BAQUFADBtMQswCQYDVQQGEwJLUjEOMAwGA1UEBxMFU2VvdWwxFDASBgNVBAoTC1NhbXN1bmcgU0RTMSowKAYDVQQLEyFNb2JpbGUgUGxhdGZvcm0gRGV2ZWxvcG1lbnQgR3JvdXAxDDAKBgNVBAMTA01ETTAeFw0xMDA4MjMwOTE3MzBaFw0zNTA4MTcwOTE3MzBaMG0xCzAJBgNVBAYTAktSMQ4wDAYDVQQHEwVTZW91bDEUMBIGA1UEChMLU2Ftc3VuZyBTRFMxKjAoBgNVBAsTIU1vYmlsZSBQbGF0Zm9ybSBEZXZlbG9wbWVudCBHcm91cDEMMAoGA1UEAxMDTURNMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCd+Gxeo6Pa5fmZThD5e/0YjXAUU3lPsBl5K3frv/v8dJiETLBMkbxkQRXkrLXJiFljfxFaPJr419p3GKifSC+YQIE9Zo7eCeSIACz5kIfztIzcUHWKWS/o70aL5qf8lFfEUuS3gS9c/8qX2hnhAGaHH6MMCEmphEaGPJZ6AhsLgQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAGQj43/Yuyqv7UqxRpWRO3FbS1sjeBDozaMuxeyDmSPb4I0qbAeZNM55B7gzhVa8W0GCkNlDT+DAN76DrtDi5GO5BDV+GbNHMY0ZEnEmkcXDhzgLgr56T8YCSSsneV7fl0zHrVdFhmqKo0aPV1F7MqyQFUmAHz2xwtgrQFEm7rbl",
                                    Base64.DEFAULT)));
        } else if (IInstallManager.SMB_PACKAGE.equals(pkgName)) {
            // Ninth branch, keyed on SMB_PACKAGE, with one entry whose text appears only here.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIBozCCAQygAwIBAgIEUG1QJzANBgkqhkiG9w0BAQUFADAVMRMwEQYDVQQDEwpTYW1zdW5nU0RTMCAXDTEyMTAwNDA5MDAyM1oYDzIwNjIwOTIyMDkwMDIzWjAVMRMwEQYDVQQDEwpTYW1zdW5nU0RTMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsBIZAjjMGZdq0ybVgWMXF6iIDEU2WttP2Iu+RcNvS/9SqAJ30QHLzGqNScsueZIQRjX7rXqA7B13v67+JNtaUlUF6Ti/PYYEpOF1IS2I4/jHWHte/av480L7Hoq//2M2BJvxLMmZJ30bJUAsQclXVbcnREEVGkKpTNmd41om64QIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAHbF+GaQIT+XX3v/SU/ubjDh6toNzU4yEEw2EdGWC+IinWe0rekUrYAN/JfZFh+lRAu5QiyZwEkZVeak23makxe+X0Sfuf3TXT5psTHqLws78g2Qc0miQvQhKzaezpv+e85zdjSIr11XQgP9ujE5H3z4crlZDwkmyv95uIkyyz38",
                                    Base64.DEFAULT)));
        } else if (IInstallManager.BIZAPP_PACKAGE.equals(pkgName)) {
            // Tenth branch, keyed on BIZAPP_PACKAGE, and one of only two branches with three
            // entries. Its first two texts are unique to this branch, and its third repeats the
            // text shared with several other branches.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIByTCCATKgAwIBAgIETKGK5jANBgkqhkiG9w0BAQUFADApMQswCQYDVQQGEwJLTzEMMAoGA1UEChMDU0RTMQwwCgYDVQQLEwNFTVMwHhcNMTAwOTI4MDYyNzUwWhcNNDAwOTIwMDYyNzUwWjApMQswCQYDVQQGEwJLTzEMMAoGA1UEChMDU0RTMQwwCgYDVQQLEwNFTVMwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAJs3aKXvvCcn0bzt6ilXfX4jeOam2rH0qiBMNmxFp+JgtMYUDwVcrmJlcabn/FzcR6R4vEVom0xec4C8h+vxRE6LwcEJryn8pExeSs9hEO1oiPUWAvfILkcheDoE08ShOiFcHuevazxwRKYBwUOB6NipSVbKbbUdmpGxR4bII8s9AgMBAAEwDQYJKoZIhvcNAQEFBQADgYEAfqFLACBIXtxi8DRIOdHtHmLoogbzUIOZtL6v/C2FLELXOYICkpPVOjTh29acRPSAHZbs9ILvd1CT7LXc68qgGZ9q+Drl0e5Dw612Wy2Pl9GUG2fEHLW349g4CRdb7PR1Pg4n1n/mD4FOjYy+8h3d3+HnuZEEJmkucP4NxUuZqLs=",
                                    Base64.DEFAULT)));
            // Second entry of the tenth branch. Its text is used only here.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIBozCCAQygAwIBAgIETVNBMzANBgkqhkiG9w0BAQUFADAWMRQwEgYDVQQKEwtTYW1zdW5nIFNEUzAeFw0xMTAyMTAwMTM2NTFaFw00MTAyMDIwMTM2NTFaMBYxFDASBgNVBAoTC1NhbXN1bmcgU0RTMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDwECtSvhjbKJcjOGP4TgT9BVkITnGpa2x84OuStx4IHCfLy4yhN5EUK/8/Shs7spfPVtu9YXKUUKu0+pULBjaeffYdGxzxabU/sRLpKkPINR8l8NyRB1vwVvigPQjfZyEZE+8X6guWawYb2eyvI/Bk/LNI2tWfRF//AoVgn/D4fQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAExmvYRhJmu0zu+9DPU4wW+9XwbZlph+Sx/7NXwG3RwMAmYIsbvKW9mBOnYfuVgvde93hr6Mr9sE7ApyU3gqQzqRy1CcIvJEFykJwFYUs5VpQvnM4bLrHZ9B65xO/lsB3bWomhfZQwr2F0f1JSMrpt98vSLcGb/dJ02Pwx+jxJQ2",
                                    Base64.DEFAULT)));
            // Third entry of the tenth branch. It repeats the text also listed in the second,
            // seventh and last branches, so this name's list contains that certificate too.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIE1DCCA7ygAwIBAgIJANIJlaecDarWMA0GCSqGSIb3DQEBBQUAMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tMB4XDTExMDYyMjEyMjUxMloXDTM4MTEwNzEyMjUxMlowgaIxCzAJBgNVBAYTAktSMRQwEgYDVQQIEwtTb3V0aCBLb3JlYTETMBEGA1UEBxMKU3V3b24gQ2l0eTEcMBoGA1UEChMTU2Ftc3VuZyBDb3Jwb3JhdGlvbjEMMAoGA1UECxMDRE1DMRUwEwYDVQQDEwxTYW1zdW5nIENlcnQxJTAjBgkqhkiG9w0BCQEWFmFuZHJvaWQub3NAc2Ftc3VuZy5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQDJhjhKPh8vsgZnDnjvIyIVwNJvRaInKNuZpE2hHDWsM6cf4HHEotaCWptMiLMz7ZbzxebGZtYPPulMSQiFq8+NxmD3B6q8d+rT4tDYrugQjBXNJg8uhQQsKNLyktqjxtoMe/I5HbeEGq3o/fDJ0N7893Ek5tLeCp4NLadGw2cOT/zchbcBu0dEhhuW/3MR2jYDxaEDNuVf+jS0NT7tyF9RAV4VGMZ+MJ45+HY5/xeBB/EJzRhBGmB38mlktuY/inC5YZ2wQwajI8Gh0jr4Z+GfFPVw/+Vz0OOgwrMGMqrsMXM4CZS+HjQeOpC9LkthVIH0bbOeqDgWRI7DX+sXNcHzAgEDo4IBCzCCAQcwHQYDVR0OBBYEFJMsOvcLYnoMdhC1oOdCfWz66j8eMIHXBgNVHSMEgc8wgcyAFJMsOvcLYnoMdhC1oOdCfWz66j8eoYGopIGlMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tggkA0gmVp5wNqtYwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAMpYB/kDgNqSobMXUndjBtUFZmOcmN1OLDUMDaaxRUw9jqs6MAZoaZmFqLxuyxfq9bzEyYfOA40cWI/BT2ePFP1/W0ZZdewAOTcJEwbJ+L+mjI/8Hf1LEZ16GJHqoARhxN+MMm78BxWekKZ20vwslt9cQenuB7hAvcv9HlQFk4mdS4RTEL4udKkLnMIiX7GQOoZJO0Tq76dEgkSti9JJkk6htuUwLRvRMYWHVjC9kgWSJDFEt+yjULIVb9HDb7i2raWDK0E6B9xUl3tRs3Q81n5nEYNufAH2WzoO0shisLYLEjxJgjUaXM/BaM3VZRmnMv4pJVUTWxXAek2nAjIEBWA==",
                                    Base64.DEFAULT)));
        } else if (IInstallManager.SEC_SPP_PUSH_PACKAGE.equals(pkgName)) {
            // Eleventh branch, keyed on SEC_SPP_PUSH_PACKAGE. Its text opens with the same
            // characters as the widely repeated text, but the two differ further on. They
            // therefore decode to different bytes and must not be treated as the same certificate
            // when either one is edited.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIE1DCCA7ygAwIBAgIJAPOnUqjLt6xqMA0GCSqGSIb3DQEBBQUAMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tMB4XDTExMDcyNzEyMjYyM1oXDTM4MTIxMjEyMjYyM1owgaIxCzAJBgNVBAYTAktSMRQwEgYDVQQIEwtTb3V0aCBLb3JlYTETMBEGA1UEBxMKU3V3b24gQ2l0eTEcMBoGA1UEChMTU2Ftc3VuZyBDb3Jwb3JhdGlvbjEMMAoGA1UECxMDRE1DMRUwEwYDVQQDEwxTYW1zdW5nIENlcnQxJTAjBgkqhkiG9w0BCQEWFmFuZHJvaWQub3NAc2Ftc3VuZy5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQC9INJ/USeYHPCFXkPmTYAYuSQB/wtLJB7rVMT7DoTc+Uz42oiONMHDcLxDf3eICBnzqYlAGfBdVRS8PSDRfpaBZ9hZkPoaRLnnmqHaloHcjSw5uYs7JXkYdIxvW7kSYzDXL9wmBl5xfxpcJ8iwdfGo1zJffrLVfuNNk9dqXFKdLgeJOSeTxoyPUJDE0tCTGQsyeZQ1UOL1yGQRjoTWxsa8Z4FRSNuHUuS/aanKcpykcE2Wbo3VkVBt/J3ZyMM73Hv1hmDfa+O0V1OYOgksOkromdHyJTAXumBqWx3aL1UR/PUw6kPH3AX/FiHTBfEqNxSOcgeKr2RNrcmPO2eJy2ZVAgEDo4IBCzCCAQcwHQYDVR0OBBYEFC+jFnqrfeHxO07e8GL6cVwGCfC/MIHXBgNVHSMEgc8wgcyAFC+jFnqrfeHxO07e8GL6cVwGCfC/oYGopIGlMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tggkA86dSqMu3rGowDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEASY7ZbLxQP7G3JALcuLo2TYqhHcW5p+GR0gCvQFEnJRmzCZ66FuU4BE8Iah42cQq/KYDvtDe2qb6/q5NBfAaOoYy/3rhXD8pzlRaExnTrM8QkDiNpKLoRl9azhcQEVMOYD292QTEUnbuoB1a3sYxZUahjCmaS/bMCJ7QxF195Om45R56K2LS0vspvqr+fwkO5vkdEcilSRIf18Ez2Zh7IGKN1YiE2C/7uPMrsmm3GdpS3kagJV7KPEfFf2B6us2HkyfkH0860F2+ZR7UT+M2J13BEra58f2MfJ6LkCo1lWpxzUVx5axejnQ6d5nXWK/eFweDWWpN8Zaraz3iLLfwU4g==",
                                    Base64.DEFAULT)));
        } else if (IInstallManager.SEC_EXT_METTING_PACKAGE.equals(pkgName)) {
            // Twelfth branch, keyed on SEC_EXT_METTING_PACKAGE, with two entries whose texts are
            // unique to this branch. The list keeps them in the order added here.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIDjTCCAnWgAwIBAgIEfrQcJjANBgkqhkiG9w0BAQsFADB2MQswCQYDVQQGEwI4MjEUMBIGA1UECBMLR3llb25nZ2ktZG8xDjAMBgNVBAcTBVN1d29uMQwwCgYDVQQKEwNTRUMxHjAcBgNVBAsTFU1hbmFnZW1lbnQgaW5ub3ZhdGlvbjETMBEGA1UEAxMKWW9uZ2hvIENobzAgFw0xNjExMDgwNzI5MTZaGA8zMDE2MDMxMTA3MjkxNlowdjELMAkGA1UEBhMCODIxFDASBgNVBAgTC0d5ZW9uZ2dpLWRvMQ4wDAYDVQQHEwVTdXdvbjEMMAoGA1UEChMDU0VDMR4wHAYDVQQLExVNYW5hZ2VtZW50IGlubm92YXRpb24xEzARBgNVBAMTCllvbmdobyBDaG8wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCogKPc9PDcNTg/nnby6lOyTgM/MNyeFkRUWKUajjIjqbuQXIHJc0Vev8crBXoP3QMFX6mek6vY00Sl2TvR59gaMbym45gi2Kc9FTRxoyh7lLdV0ZYaFHixSoh76XNJ5y2N0pNRwpI93b1BJWQwbduYkfT0zpZU4jh0woa3xhM8lH5irBxGMiSb4JpM979S06XY4/1Oj4FQPNi2gcOZ94INNz0r8Lma+rAcXaYXtWxqZLK2gC5Li0HIh/e6edwA26jb8tMW4pwqRCM/WeDr5KbQeCjadZGryvFICmCcSkbga0VhC+PwKcYrHOrXmTu4VyCu+dc0FYG24msNsncORWGJAgMBAAGjITAfMB0GA1UdDgQWBBSvebwi4pNfH4fqOxmGU37dXLPWyTANBgkqhkiG9w0BAQsFAAOCAQEAHBBNcWDHO55U5oobmZfN50xsuGeJ62rQWVh/LrMOOGwmuS6nPvOo4tlrEuOyKVmvgUxYjpliBnslN1aNqI8RN4E2dCzViqzlunbeRnHswga00bGmj9kDkZ+80YCKlQccCra6Pa5kc2b41f6dgxiLMo8GAH/wXkj6Gkx5LaWqy3cvVdAetu6HIyryw63LYfVP56WETO0aTJVhfH2DqcpS3OZ4mLTCjSDjGv0HB86XHK+o5J6PUNYFZZ33GZqgz+NQHw3m/K52uH+5g/NO3WL8NjfWl6F7/CyLHkhGq7D40YQ3Vdt2STvXPWV8wfVWhTnx7+jP7Ta3BvT3F9kLcxiM/A==",
                                    Base64.DEFAULT)));
            // Second entry of the twelfth branch. It completes a two-element list for that
            // constant.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIB3TCCAUYCAQEwDQYJKoZIhvcNAQEFBQAwNzEWMBQGA1UEAwwNQW5kcm9pZCBEZWJ1ZzEQMA4GA1UECgwHQW5kcm9pZDELMAkGA1UEBhMCVVMwHhcNMTYwNzA0MDkwMjQzWhcNNDYwNjI3MDkwMjQzWjA3MRYwFAYDVQQDDA1BbmRyb2lkIERlYnVnMRAwDgYDVQQKDAdBbmRyb2lkMQswCQYDVQQGEwJVUzCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA4nDBsfuR23TtkZ8o5ITJCpF3o7ThEAlzPtVIohGLySGomxer3as0Zc2NSO4SzY6vNRu91VkR+7abHcBqPp9EwoToy9hO7uwqTcycs70NCLzvVyjwZoIKrgkzD9x2PegVraQReiD4PQikktUIx2t+hE7bjWZsk3bN7gO9i2/9qtMCAwEAATANBgkqhkiG9w0BAQUFAAOBgQDeN8nAZXNIaRRYLU3zZJUSx8ikyEE/TUIZyCRSqgpe31iIh9jwP1iI1i4ChGkn0CHZ8O6LMIK/wvgitBHH8u60pXHoNWLRgmnoZFOymmjZMdbxRYxhIUpWDfWq3OcOvzi04KwQ45+Bqal4nd/M2KH7vKcyv9OmgKdxA7XMFxUraw==",
                                    Base64.DEFAULT)));
        } else if ("com.samsung.android.service.knoxportaledge".equals(pkgName)) {
            // Last branch, with two entries. Its first text appears nowhere else in the method.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIEqDCCA5CgAwIBAgIJALOZgIbQVs/6MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyMjQwNTBaFw0zNTA5MDEyMjQwNTBaMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAJx4BZKsDV04HN6qZezIpgBuNkgMbXIHsSARvlCGOqvitV0Amt9xRtbyICKAx81Ne9smJDuKgGwms0sTdSOkkmgiSQTcAUk+fArPGgXIdPabA3tgMJ2QdNJCgOFrrSqHNDYZUer3KkgtCbIEsYdeEqyYwap3PWgAuer95W1Yvtjo2hb5o2AJnDeoNKbf7be2tEoEngeiafzPLFSW8s821k35CjuNjzSjuqtM9TNxqydxmzulh1StDFP8FOHbRdUeI0+76TybpO35zlQmE1DsU1YHv2mi/0qgfbX36iANCabBtJ4hQC+J7RGQiTqrWpGA8VLoL4WkV1PPX8GQccXuyCcCAQOjgfwwgfkwHQYDVR0OBBYEFE/koLPdnLop9x1yh8Tnw48ghsKZMIHJBgNVHSMEgcEwgb6AFE/koLPdnLop9x1yh8Tnw48ghsKZoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJALOZgIbQVs/6MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBAFclUbjZOh9z3g9tRp+G2tZwFAApPIigzXzXeLc9r8wZf6t25iEuVsHHYc/EL9cz3lLFCuCIFM78CjtaGkNGBU2Cnx2CtCsgSL+ItdFJKe+F9g7dEtctVWV+IuPoXQTIMdYT0Zk4u4mCJH+jISVroS0dao+S6h2xw3Mxe6DAN/DRr/ZFrvIkl5+6bnoUvAJccbmBOM7z3fwFlhfPJIRc97QNY4L3J17XOElatuWTG5QhdlxJG3L7aOCA29tYwgKdNHyLMozkPvaosVUz7fvpib1qSN1LIC7alMarjdW4OZID2q4u1EYjLk/pvZYTlMYwDlE448/Shebk5INTjLixs1c=",
                                    Base64.DEFAULT)));
            // Second entry of the last branch, repeating the text shared with the second, seventh
            // and tenth branches.
            signatureList
                    .add(new Signature(
                            Base64
                                    .decode(
                                            "MIIE1DCCA7ygAwIBAgIJANIJlaecDarWMA0GCSqGSIb3DQEBBQUAMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tMB4XDTExMDYyMjEyMjUxMloXDTM4MTEwNzEyMjUxMlowgaIxCzAJBgNVBAYTAktSMRQwEgYDVQQIEwtTb3V0aCBLb3JlYTETMBEGA1UEBxMKU3V3b24gQ2l0eTEcMBoGA1UEChMTU2Ftc3VuZyBDb3Jwb3JhdGlvbjEMMAoGA1UECxMDRE1DMRUwEwYDVQQDEwxTYW1zdW5nIENlcnQxJTAjBgkqhkiG9w0BCQEWFmFuZHJvaWQub3NAc2Ftc3VuZy5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQDJhjhKPh8vsgZnDnjvIyIVwNJvRaInKNuZpE2hHDWsM6cf4HHEotaCWptMiLMz7ZbzxebGZtYPPulMSQiFq8+NxmD3B6q8d+rT4tDYrugQjBXNJg8uhQQsKNLyktqjxtoMe/I5HbeEGq3o/fDJ0N7893Ek5tLeCp4NLadGw2cOT/zchbcBu0dEhhuW/3MR2jYDxaEDNuVf+jS0NT7tyF9RAV4VGMZ+MJ45+HY5/xeBB/EJzRhBGmB38mlktuY/inC5YZ2wQwajI8Gh0jr4Z+GfFPVw/+Vz0OOgwrMGMqrsMXM4CZS+HjQeOpC9LkthVIH0bbOeqDgWRI7DX+sXNcHzAgEDo4IBCzCCAQcwHQYDVR0OBBYEFJMsOvcLYnoMdhC1oOdCfWz66j8eMIHXBgNVHSMEgc8wgcyAFJMsOvcLYnoMdhC1oOdCfWz66j8eoYGopIGlMIGiMQswCQYDVQQGEwJLUjEUMBIGA1UECBMLU291dGggS29yZWExEzARBgNVBAcTClN1d29uIENpdHkxHDAaBgNVBAoTE1NhbXN1bmcgQ29ycG9yYXRpb24xDDAKBgNVBAsTA0RNQzEVMBMGA1UEAxMMU2Ftc3VuZyBDZXJ0MSUwIwYJKoZIhvcNAQkBFhZhbmRyb2lkLm9zQHNhbXN1bmcuY29tggkA0gmVp5wNqtYwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAMpYB/kDgNqSobMXUndjBtUFZmOcmN1OLDUMDaaxRUw9jqs6MAZoaZmFqLxuyxfq9bzEyYfOA40cWI/BT2ePFP1/W0ZZdewAOTcJEwbJ+L+mjI/8Hf1LEZ16GJHqoARhxN+MMm78BxWekKZ20vwslt9cQenuB7hAvcv9HlQFk4mdS4RTEL4udKkLnMIiX7GQOoZJO0Tq76dEgkSti9JJkk6htuUwLRvRMYWHVjC9kgWSJDFEt+yjULIVb9HDb7i2raWDK0E6B9xUl3tRs3Q81n5nEYNufAH2WzoO0shisLYLEjxJgjUaXM/BaM3VZRmnMv4pJVUTWxXAek2nAjIEBWA==",
                                    Base64.DEFAULT)));
        }

        // Hands the caller the same mutable ArrayList that was filled above, with no copy. The map
        // built by getAllowedPackageMap stores this very object as the value for the name.
        return signatureList;
    }

    /**
     * Builds the map lazily and then returns the cached instance itself on every call. Any put,
     * remove or list change made by one caller is seen by every later caller. A lookup for a name
     * absent from the array returns null from HashMap.get, not an empty list. Every name present
     * maps to a list with at least one entry.
     */
    public static HashMap<String, ArrayList<Signature>> getAllowedPackageMap() {
        // The null test is the only guard around building. Once the field is non-null, the loop
        // below never runs again, whatever the map holds.
        if (mAllowedPackageMap == null) {
            // The field is assigned before the loop fills the map. If a decode throws partway
            // through, the field already holds a partly filled map, and later calls return it as
            // is without retrying the missing names.
            mAllowedPackageMap = new HashMap<String, ArrayList<Signature>>();
            // Walks all 18 array entries in index order. Because put replaces the value of an
            // existing key, the list built for the later occurrence of a repeated name is the one
            // that stays in the map.
            for (int i = 0; i < ALLOWED_PACKAGE.length; i++) {
                // Each iteration builds a new list through getAllowedSignature, decoding that
                // branch's texts again. Names that share a branch, or a repeated name, get
                // separate list objects rather than one shared list.
                mAllowedPackageMap.put(ALLOWED_PACKAGE[i], getAllowedSignature(ALLOWED_PACKAGE[i]));
            }
        }
        // Returned after the first build and also on every later call, so callers share one
        // HashMap and one set of lists.
        return mAllowedPackageMap;
    }
}
